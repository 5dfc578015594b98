/*
 * Passes page start and finish on to an optional IPageLoadListener. When the flag given at
 * construction is set, it hands every link the page follows to WebRouter instead of letting the
 * WebView load it.
 */
package com.brirolor.code.page.web.client;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brirolor.code.page.web.BaseWebActivity;
import com.brirolor.code.page.web.BaseWebFragment;
import com.brirolor.code.page.web.IPageLoadListener;
import com.brirolor.code.page.web.route.WebRouter;

/**
 * The web pages' client: tells the optional listener when a page starts and ends loading, and
 * sends the links followed through {@link WebRouter} when asked to.
 */
public class WebViewClientImpl extends WebViewClient {
    /**
     * Fixed at construction; the activity or fragment argument is not kept.
     */
    private final boolean mIsUseWebRouter;
    /**
     * Optional and set after construction; while it is null, the load events are not reported.
     */
    private IPageLoadListener mPageLoadListener;

    public WebViewClientImpl(BaseWebActivity activity, boolean isUseWebRouter) {
        mIsUseWebRouter = isUseWebRouter;
    }

    public WebViewClientImpl(BaseWebFragment fragment, boolean isUseWebRouter) {
        mIsUseWebRouter = isUseWebRouter;
    }

    public void setPageLoadListener(IPageLoadListener pageLoadListener) {
        mPageLoadListener = pageLoadListener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the link itself.
        if (!mIsUseWebRouter) {
            return false;
        }
        // Returning true tells the WebView that the link is handled here; WebRouter loads a valid
        // URL into the same view, or hands other schemes to an app that can open them.
        WebRouter.getInstance().loadPage(view, url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (mPageLoadListener != null) {
            mPageLoadListener.onLoadStart();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mPageLoadListener != null) {
            mPageLoadListener.onLoadEnd(url);
        }
    }
}
