/*
 * Hosts one WebView per activity. onCreate builds the view through the subclass's
 * IWebViewInitializer before the base setup runs, then reads the page url from the launching
 * intent. Pause and resume are passed on to the view. onDestroy first marks the view unavailable,
 * so getWebView returns null from then on, and then destroys it in a delayed handler post.
 */
package com.brirolor.code.page.web;

import android.os.Bundle;
import android.webkit.WebView;

import com.brirolor.code.app.AppGlobal;
import com.brirolor.code.mvp.view.base.BaseActivity;
import com.brirolor.code.page.web.route.RouteKey;

import java.lang.ref.WeakReference;

public abstract class BaseWebActivity extends BaseActivity {
    private WebView mWebView;
    private String mUrl;
    /**
     * True from the end of initWebView until onDestroy; getWebView returns null while it is false.
     */
    private boolean mIsWebViewAvailable;

    /**
     * 获取初始化接口
     */
    public abstract IWebViewInitializer setInitializer();

    /**
     * 获取有效的webView(若预先销毁了，返回null)
     */
    public WebView getWebView() {
        // Throws, rather than returning null, when no view was ever built or the delayed task has
        // already destroyed it.
        if (mWebView == null) {
            throw new NullPointerException("webView is NULL");
        }
        return !mIsWebViewAvailable ? null : mWebView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the view already exists for getWebView, which subclasses
        // return from setLayout. The intent must carry extras holding the url key.
        initWebView();
        mUrl = getIntent().getExtras().getString(RouteKey.URL.name());

        super.onCreate(savedInstanceState);
    }

    //初始化WebView
    private void initWebView() {
        //若已经存在webView，清除
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        IWebViewInitializer initializer = setInitializer();
        if (initializer == null) {
            throw new NullPointerException("Initializer is null!");
        }
        mWebView = new WeakReference<>(new WebView(getContext()), WebReferenceQueue.getInstance()).get();
        initializer.initWebView(mWebView);
        mWebView.setWebViewClient(initializer.initWebViewClient());
        mWebView.setWebChromeClient(initializer.initWebChromeClient());
        mIsWebViewAvailable = true;
    }

    public String getUrl() {
        return mUrl;
    }



    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // Cleared first so getWebView returns null at once, even though the view itself lives on
        // until the posted task runs.
        mIsWebViewAvailable = false;
        if (mWebView != null) {
            //延迟500毫秒后销毁WebView
            AppGlobal.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        mWebView.removeAllViews();
                        mWebView.destroy();
                        mWebView = null;
                    }
                }
            }, 500);
        }
        super.onDestroy();
    }
}
