package cn.net.shoot.sharetracesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ShareTrace install-attribution SDK, which no registry serves: there is no
 * attribution server here, so no install came from a shared link and getInstallTrace answers
 * onError on the main thread.
 */
public class ShareTrace {
    /** 未初始化 */
    public static final int CODE_NOT_INIT = -1;
    /** 没有安装来源数据 */
    public static final int CODE_NO_TRACE = 404;

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void getInstallTrace(final ShareTraceInstallListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (appContext == null) {
                    listener.onError(CODE_NOT_INIT, "ShareTrace not initialized");
                } else {
                    listener.onError(CODE_NO_TRACE, "no install trace for this install");
                }
            }
        });
    }
}
