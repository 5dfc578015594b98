/*
 * Fragment host for a WebView. onCreateView builds the WebView through initWebView before
 * BaseFragment inflates the layout, so setLayout and onBindView can use it. The initializer that
 * setInitializer returns configures the view and supplies its clients. The view is paused and
 * resumed with the fragment. In onDestroy it is marked unavailable at once and destroyed 500 ms
 * later on the main handler.
 */
package com.brirolor.code.page.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirolor.code.app.AppGlobal;
import com.brirolor.code.mvp.view.base.BaseFragment;
import com.brirolor.code.page.web.route.RouteKey;

import java.lang.ref.WeakReference;

/**
 * Fragment form of {@link BaseWebActivity}: the WebView is built from the subclass's initializer
 * before its layout and binding, and follows the fragment's lifecycle.
 */
public abstract class BaseWebFragment extends BaseFragment {
    private WebView mWebView;
    /**
     * Set to true once the view is built and to false at the start of onDestroy; getWebView
     * returns null while this is false.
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
        // Throws when no view has been built yet, or once the delayed task has destroyed it and
        // set the field to null.
        if (mWebView == null) {
            throw new NullPointerException("webView is NULL");
        }
        return !mIsWebViewAvailable ? null : mWebView;
    }

    /**
     * The address in the arguments, or null without arguments.
     */
    public String getUrl() {
        Bundle arguments = getArguments();
        // Reads the address stored under the URL key's enum name.
        return arguments == null ? null : arguments.getString(RouteKey.URL.name());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // built first, as setLayout and onBindView use it
        initWebView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initWebView() {
        // When the fragment's view is created again, the WebView from the earlier pass is
        // destroyed before a new one is built.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        IWebViewInitializer initializer = setInitializer();
        if (initializer == null) {
            throw new NullPointerException("Initializer is null!");
        }
        // The weak reference is registered with WebReferenceQueue; mWebView holds the WebView
        // strongly.
        mWebView = new WeakReference<>(new WebView(getContext()), WebReferenceQueue.getInstance()).get();
        initializer.initWebView(mWebView);
        // The clients come from the initializer and are set after its initWebView call.
        mWebView.setWebViewClient(initializer.initWebViewClient());
        mWebView.setWebChromeClient(initializer.initWebChromeClient());
        mIsWebViewAvailable = true;
    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            // The WebView is paused before the fragment's own onPause.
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
        // Cleared before the delay, so getWebView returns null while the destroy is pending.
        mIsWebViewAvailable = false;
        if (mWebView != null) {
            //延迟500毫秒后销毁WebView
            AppGlobal.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again when the task runs, 500 ms after onDestroy.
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
