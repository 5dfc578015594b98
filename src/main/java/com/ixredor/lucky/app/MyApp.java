package com.ixredor.lucky.app;

import android.app.Application;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.brirolor.code.app.AppGlobal;
import com.brirolor.code.app.ConfigType;
import com.brirolor.code.utils.SharedPreUtils;
import com.ixredor.global.db.DbManager;
import com.ixredor.global.interceptor.AuthorHeaderHolder;
import com.kepler.jd.login.KeplerApiManager;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jpush.android.api.JPushInterface;
import cn.net.shoot.sharetracesdk.ShareTrace;

/**
 * 应用入口 The application: onCreate sets up what runs before the privacy consent; initSDK() runs
 * once the user agrees.
 */
public class MyApp extends Application {

    /**
     * The setting that points every request at the API server (scheme, host and port), e.g.
     * -Dlucky.api.host=http://127.0.0.1:8080. Unset, URLs go out as written.
     */
    public static final String API_HOST_PROPERTY = "lucky.api.host";

    private static MyApp instance;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // AppGlobal first: SharedPreUtils reads its context when the class loads.
        AppGlobal.init(this);
        AppGlobal.setConfiguration(ConfigType.HEAD_HOLDER, new AuthorHeaderHolder());
        AppGlobal.setConfiguration(ConfigType.API_HOST, System.getProperty(API_HOST_PROPERTY));
        AppGlobal.setConfiguration(ConfigType.WEB_HOST, ".taobao.com");
        AppGlobal.setConfiguration(ConfigType.JAVASCRIPT_INTERFACE, "android");
    }

    /**
     * 同意隐私协议后初始化 Called once the user agrees to the privacy terms.
     */
    public void initSDK() {
        DbManager.getInstance().initDao();
        JVerificationInterface.init(this);
        JPushInterface.init(this);
        // 通知管理里关闭了推送
        if (!SharedPreUtils.getBoolean("isReceivePush", true)) {
            JPushInterface.stopPush(this);
        }
        JAnalyticsInterface.init(this);
        ShareTrace.init(this);
        AlibcTradeSDK.init(this);
        KeplerApiManager.init(this);
    }
}
