/*
 * Applies the shared WebSettings: JavaScript and DOM storage on, and pages use their viewport
 * width, zoomed out to fit the screen.
 */
package com.brirolor.code.page.web;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The common WebView settings of the web pages.
 */
public class WebViewInitUtil {

    public static void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
