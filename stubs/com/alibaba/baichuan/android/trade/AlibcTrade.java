package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;

import java.util.Map;

/**
 * Stand-in for the Alibaba Baichuan trade SDK, which no registry serves: a page opens in the
 * WebView the caller hands in (with the caller's clients); without one the URL goes to the system
 * as a view of it, where the Taobao app would take it. No trade is ever reported done; when the
 * URL can't be opened, the callback gets onFailure on the main thread.
 */
public class AlibcTrade {
    /** 页面已在传入的 WebView 中打开 */
    public static final int OPEN_IN_WEBVIEW = 0;
    /** 已交给系统（淘宝 app）打开 */
    public static final int OPEN_BY_SYSTEM = 1;
    /** 打开失败，结果见回调 */
    public static final int OPEN_FAILED = -1;

    public static int openByUrl(Activity activity, String identity, String url, WebView webView,
                                WebViewClient webViewClient, WebChromeClient webChromeClient,
                                AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                Map<String, String> trackParams, AlibcTradeCallback callback) {
        if (!AlibcTradeSDK.isInitialized()) {
            fail(callback, -2, "AlibcTradeSDK not initialized");
            return OPEN_FAILED;
        }
        if (webView == null) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return OPEN_BY_SYSTEM;
            } catch (ActivityNotFoundException e) {
                fail(callback, -1, "can't open " + url);
                return OPEN_FAILED;
            }
        }
        if (webViewClient != null) {
            webView.setWebViewClient(webViewClient);
        }
        if (webChromeClient != null) {
            webView.setWebChromeClient(webChromeClient);
        }
        webView.loadUrl(url);
        return OPEN_IN_WEBVIEW;
    }

    private static void fail(final AlibcTradeCallback callback, final int code, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code, msg);
            }
        });
    }
}
