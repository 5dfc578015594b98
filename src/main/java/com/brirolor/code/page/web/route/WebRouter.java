package com.brirolor.code.page.web.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.brirolor.code.page.web.BaseWebFragment;

/**
 * Loads addresses into a WebView; one of another scheme (tel:, an app's own scheme) goes to the
 * app that handles it, when there is one.
 */
public class WebRouter {
    private static final WebRouter INSTANCE = new WebRouter();

    private WebRouter() {
    }

    public static WebRouter getInstance() {
        return INSTANCE;
    }

    public void loadPage(BaseWebFragment fragment, String url) {
        loadPage(fragment.getWebView(), url);
    }

    public void loadPage(WebView webView, String url) {
        if (URLUtil.isValidUrl(url)) {
            webView.loadUrl(url);
            return;
        }
        Context context = webView.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
