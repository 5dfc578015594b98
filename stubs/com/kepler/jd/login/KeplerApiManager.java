package com.kepler.jd.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

/**
 * Stand-in for the JD Kepler SDK, which no registry serves: the JD app is not here, so opening a
 * page reports that it is being opened and then that the app is not installed, on the main thread.
 */
public class KeplerApiManager {
    private static final WebViewService WEB_VIEW_SERVICE = new WebViewService();

    /** Nothing needs setting up here: there is no JD app to connect to. */
    public static void init(Context context) {
    }

    public static WebViewService getWebViewService() {
        return WEB_VIEW_SERVICE;
    }

    public static class WebViewService {
        /** 正在打开 */
        public static final int STATUS_OPENING = 1;
        /** 未安装京东 */
        public static final int STATUS_NOT_INSTALLED = 3;

        public void openAppWebViewPage(Context context, final String url, KeplerAttachParameter parameter,
                                       final OpenAppAction action) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    action.onStatus(STATUS_OPENING, url);
                    action.onStatus(STATUS_NOT_INSTALLED, url);
                }
            });
        }
    }
}
