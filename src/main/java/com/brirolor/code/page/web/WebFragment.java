/*
 * Fragment version of the web page activity. create stores the url and the isUseWebRouter flag in
 * the arguments, and the fragment acts as its own IWebViewInitializer for view setup and clients.
 * The page is loaded through WebRouter when the view is bound. A page load listener may be set
 * before or after the client exists.
 */
package com.brirolor.code.page.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brirolor.code.page.web.chromeclient.WebChromeClientImpl;
import com.brirolor.code.page.web.client.WebViewClientImpl;
import com.brirolor.code.page.web.route.RouteKey;
import com.brirolor.code.page.web.route.WebRouter;

public class WebFragment extends BaseWebFragment implements IWebViewInitializer {

    private IPageLoadListener mIPageLoadListener = null;
    private WebViewClientImpl mWebViewClient;

    /**
     * 创建H5页面Fragment
     *
     * @param url H5页面地址
     */
    public static WebFragment create(String url) {
        // Defaults to loading through WebRouter.
        return create(url, true);
    }

    /**
     * 创建H5页面Fragment
     *
     * @param url               H5页面地址
     * @param isUseWebRouter 是否用WebRouter加载
     */
    public static WebFragment create(String url, boolean isUseWebRouter) {
        WebFragment webFragment = new WebFragment();
        Bundle arg = new Bundle();
        arg.putString(RouteKey.URL.name(), url);
        arg.putBoolean("isUseWebRouter", isUseWebRouter);
        // The arguments carry both values; initWebViewClient reads the flag back through
        // getArguments, and the arguments are kept when the fragment is re-created.
        webFragment.setArguments(arg);
        return webFragment;
    }

    @Override
    protected Object setLayout() {
        return getWebView();
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {
        // Unlike WebActivity, this passes the fragment itself, not the view, to WebRouter along
        // with the url.
        WebRouter.getInstance().loadPage(this, getUrl());
    }


    @Override
    public void initWebView(WebView webView) {
        WebViewInitUtil.initWebView(webView);
    }

    @Override
    public WebViewClient initWebViewClient() {
        // The listener is handed over when the client is built; one set after the view exists is
        // handed to the client by setPageLoadListener.
        mWebViewClient = new WebViewClientImpl(this, getArguments().getBoolean("isUseWebRouter"));
        mWebViewClient.setPageLoadListener(mIPageLoadListener);
        return mWebViewClient;
    }

    @Override
    public WebChromeClient initWebChromeClient() {
        return new WebChromeClientImpl();
    }

    public void setPageLoadListener(IPageLoadListener iPageLoadListener) {
        // Stored for a client built later, and handed at once to a client that already exists.
        mIPageLoadListener = iPageLoadListener;
        if (mWebViewClient != null) {
            mWebViewClient.setPageLoadListener(iPageLoadListener);
        }
    }

    @Override
    public IWebViewInitializer setInitializer() {
        // Returns itself so the base fragment uses this class's view setup and clients.
        return this;
    }
}
