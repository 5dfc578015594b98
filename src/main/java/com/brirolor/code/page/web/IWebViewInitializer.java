package com.brirolor.code.page.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Configures the WebView that a web page builds, and supplies its clients.
 */
public interface IWebViewInitializer {

    void initWebView(WebView webView);

    WebViewClient initWebViewClient();

    WebChromeClient initWebChromeClient();
}
