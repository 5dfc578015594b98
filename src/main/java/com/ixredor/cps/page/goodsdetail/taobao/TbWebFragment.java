/*
 * Hosts the Taobao OAuth authorization page inside this fragment's own web view and reports page
 * loads through a listener. The base fragment receives this object as the initializer. Its
 * initWebViewClient and initWebChromeClient create the clients that onBindView passes to
 * AlibcTrade.openByUrl together with getWebView(). TbGoodsDetailFragment sets the listener and
 * watches for the redirect address that ends authorization.
 */
package com.ixredor.cps.page.goodsdetail.taobao;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.brirolor.code.page.web.BaseWebFragment;
import com.brirolor.code.page.web.IPageLoadListener;
import com.brirolor.code.page.web.IWebViewInitializer;
import com.brirolor.code.page.web.WebViewInitUtil;
import com.brirolor.code.page.web.chromeclient.WebChromeClientImpl;
import com.ixredor.global.util.CacheUtil;

public class TbWebFragment extends BaseWebFragment implements IWebViewInitializer {
    /**
     * Kept here so a listener set before the client exists can still reach it in
     * initWebViewClient.
     */
    private IPageLoadListener mIPageLoadListener = null;
    private TbWebViewClient tbWebViewClient;
    private WebChromeClient webChromeClient;

    @Override
    protected Object setLayout() {
        // Returns the web view object itself rather than a layout resource id.
        return getWebView();
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        // The state parameter carries the cached user's phone, so a cached user must exist when
        // this fragment is shown. redirect_uri is the address TbGoodsDetailFragment's listener
        // waits for.
        String url = "https://oauth.taobao.com/authorize?response_type=code&client_id=YOUR_CLIENT_ID&view=wap&state=" + CacheUtil.getCacheUser().getPhone() + "&redirect_uri=https://www.shop.example//lucky/taobao/authcode";
        AlibcShowParams showParams = new AlibcShowParams();
        showParams.setClientType("taobao");
        // Loads the page in this fragment's own web view with the stored clients, so
        // TbWebViewClient sees each load.
        AlibcTrade.openByUrl(getActivity(), "", url, getWebView(), tbWebViewClient, webChromeClient, showParams, null, null, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult tradeResult) {
                Log.d(TAG, "openByUrl onTradeSuccess: ");
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.e(TAG, "openByUrl onFailure: " + msg);
            }
        });
    }

    @Override
    public IWebViewInitializer setInitializer() {
        return this;
    }

    @Override
    public void initWebView(WebView webView) {
        WebViewInitUtil.initWebView(webView);
    }

    @Override
    public WebViewClient initWebViewClient() {
        // The listener is copied into the client here; setPageLoadListener hands a later one to
        // this client.
        tbWebViewClient = new TbWebViewClient();
        tbWebViewClient.setPageLoadListener(mIPageLoadListener);
        return tbWebViewClient;
    }

    @Override
    public WebChromeClient initWebChromeClient() {
        webChromeClient = new WebChromeClientImpl();
        return webChromeClient;
    }

    /**
     * On a fresh fragment tbWebViewClient is still null, so only the field is set here.
     */
    public void setPageLoadListener(IPageLoadListener iPageLoadListener) {
        this.mIPageLoadListener = iPageLoadListener;
        if (tbWebViewClient != null) {
            tbWebViewClient.setPageLoadListener(iPageLoadListener);
        }
    }
}
