/*
 * Web view client that shows a loading spinner while a page loads, passes start and end events to
 * an optional listener, and copies the web host's cookies into shared preferences after each
 * finished page.
 */
package com.ixredor.cps.page.goodsdetail.taobao;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brirolor.code.app.AppGlobal;
import com.brirolor.code.app.ConfigType;
import com.brirolor.code.page.web.IPageLoadListener;
import com.brirolor.code.ui.avloading.AVLoadingUtil;
import com.brirolor.code.utils.SharedPreUtils;

public class TbWebViewClient extends WebViewClient {

    private static final String TAG = "MyWebViewClient";

    /**
     * May stay null; both page callbacks check for it before calling.
     */
    private IPageLoadListener pageLoadListener;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.d(TAG, "onPageStarted: url = " + url);
        super.onPageStarted(view, url, favicon);
        // The spinner started here is stopped in onPageFinished.
        AVLoadingUtil.showLoading(view.getContext());
        if (pageLoadListener != null) pageLoadListener.onLoadStart();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.d(TAG, "onPageFinished: url = " + url);
        super.onPageFinished(view, url);
        AVLoadingUtil.stopLoading();
        // The listener receives the finished URL before the cookies are saved.
        if (pageLoadListener != null) pageLoadListener.onLoadEnd(url);
        saveCookie();
    }

    /*
        保存cookie
     */
    private void saveCookie() {
        // Stores the cookie string for the WEB_HOST setting under the key "cookie". Nothing is
        // written when there are no cookies, the host is empty or it has no cookie, so an earlier
        // stored value stays.
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager.hasCookies()) {
            String cookieDomain = (String) AppGlobal.getConfiguration(ConfigType.WEB_HOST);
            if (!TextUtils.isEmpty(cookieDomain)) {
                String cookie = cookieManager.getCookie(cookieDomain);
                if (!TextUtils.isEmpty(cookie)) {
                    SharedPreUtils.setString("cookie", cookie);
                }
            }
        }
    }

    public void setPageLoadListener(IPageLoadListener pageLoadListener) {
        this.pageLoadListener = pageLoadListener;
    }
}
