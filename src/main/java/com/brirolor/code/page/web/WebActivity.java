/*
 * Web page activity that acts as its own IWebViewInitializer. It configures the view with
 * WebViewInitUtil, attaches its own client and chrome client, and loads the url through WebRouter
 * once the view is bound. Callers build the launching intent with create; its isUseWebRouter flag
 * is read back when the client is built.
 */
package com.brirolor.code.page.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brirolor.code.page.web.chromeclient.WebChromeClientImpl;
import com.brirolor.code.page.web.client.WebViewClientImpl;
import com.brirolor.code.page.web.route.RouteKey;
import com.brirolor.code.page.web.route.WebRouter;

public class WebActivity extends BaseWebActivity implements IWebViewInitializer {
    private IPageLoadListener mIPageLoadListener = null;
    private WebViewClientImpl mWebViewClient;

    /**
     * 创建Intent
     *
     * @param context 上下文
     * @param url     地址参数
     * @return intent(直接startActivity(intent)即可)
     */
    @SuppressWarnings("unused")
    public static Intent create(Context context, String url) {
        // Defaults to loading through WebRouter.
        return create(context, url, true);
    }

    /**
     * 创建Intent
     *
     * @param context        上下文
     * @param url            地址参数
     * @param isUseWebRouter 用WebRouter加载页面
     * @return intent(直接startActivity(intent)即可)
     */
    public static Intent create(Context context, String url, boolean isUseWebRouter) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(RouteKey.URL.name(), url);
        // The key must match the one read in initWebViewClient; if the extra is missing, it reads
        // back as false.
        intent.putExtra("isUseWebRouter", isUseWebRouter);
        return intent;
    }


    @Override
    public Object setLayout() {
        return getWebView();
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Loading starts here, after onCreate has built the view and it has been set as the
        // layout.
        WebRouter.getInstance().loadPage(getWebView(), getUrl());
    }


    @Override
    public void initWebView(WebView webView) {
        WebViewInitUtil.initWebView(webView);
    }

    @Override
    public WebViewClient initWebViewClient() {
        // Runs while the base onCreate builds the view; a listener set later is handed to the
        // client by setPageLoadListener.
        mWebViewClient = new WebViewClientImpl(this, getIntent().getExtras().getBoolean("isUseWebRouter"));
        mWebViewClient.setPageLoadListener(mIPageLoadListener);
        return mWebViewClient;
    }

    @Override
    public WebChromeClient initWebChromeClient() {
        return new WebChromeClientImpl();
    }

    public void setPageLoadListener(IPageLoadListener iPageLoadListener) {
        // Kept so that a client built later picks it up, and handed at once to a client that
        // already exists, so the last listener set wins either way.
        this.mIPageLoadListener = iPageLoadListener;
        if (mWebViewClient != null) {
            mWebViewClient.setPageLoadListener(iPageLoadListener);
        }
    }

    @Override
    public IWebViewInitializer setInitializer() {
        // Returning itself makes this activity's initWebView, initWebViewClient and
        // initWebChromeClient the ones the base class calls.
        return this;
    }
}
