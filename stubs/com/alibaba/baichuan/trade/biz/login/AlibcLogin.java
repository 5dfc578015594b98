package com.alibaba.baichuan.trade.biz.login;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;

/**
 * Stand-in for the Alibaba Baichuan trade SDK, which no registry serves: Taobao login. The Taobao
 * app is not here, so showLogin answers that the login is to be done on the authorization page
 * in a WebView (RESULT_WEB_LOGIN, no user yet). Answers arrive on the main thread.
 */
public class AlibcLogin {
    /** 需在 WebView 授权页中登录 */
    public static final int RESULT_WEB_LOGIN = 2;
    /** 已退出登录 */
    public static final int RESULT_LOGGED_OUT = 0;

    private static final AlibcLogin INSTANCE = new AlibcLogin();

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public void showLogin(final AlibcLoginCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (AlibcTradeSDK.isInitialized()) {
                    callback.onSuccess(RESULT_WEB_LOGIN, null, null);
                } else {
                    callback.onFailure(-2, "AlibcTradeSDK not initialized");
                }
            }
        });
    }

    public void logout(final AlibcLoginCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(RESULT_LOGGED_OUT, null, null);
            }
        });
    }
}
