package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Jiguang JVerification SDK, which no registry serves: one-tap login with the
 * device's own phone number. There is no operator gateway here, so the login token is made from
 * the number the device reports: "JV." + URL-safe Base64 (no padding) of
 * TelephonyManager.getLine1Number(), which the app's server decodes. No authorization page is
 * drawn; the kept UI config is not applied. Answers arrive on the main thread.
 */
public class JVerificationInterface {
    /** 获取登录令牌成功，content 为令牌 */
    public static final int CODE_LOGIN_SUCCESS = 6000;
    /** 获取登录令牌失败（未初始化或取不到本机号码） */
    public static final int CODE_LOGIN_FAILED = 6001;
    /** 没有可用的手机卡，当前网络环境不支持认证 */
    public static final int CODE_NOT_SUPPORTED = 2016;
    /** 授权页事件：打开 */
    public static final int AUTH_PAGE_OPENED = 2;
    /** 授权页事件：关闭 */
    public static final int AUTH_PAGE_CLOSED = 1;

    private static boolean initSuccess;
    private static JVerifyUIConfig portraitConfig;
    private static JVerifyUIConfig landscapeConfig;

    public static void init(Context context) {
        initSuccess = context != null;
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    /** Whether the device reports a ready SIM card. */
    public static boolean checkVerifyEnable(Context context) {
        return telephony(context).getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        setCustomUIWithConfig(config, config);
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {
        portraitConfig = portrait;
        landscapeConfig = landscape;
    }

    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        loginAuth(context, settings.autoFinish, listener, settings.authPageEventListener);
    }

    public static void loginAuth(Context context, final boolean autoFinish, final VerifyListener listener,
                                 final AuthPageEventListener pageListener) {
        TelephonyManager telephony = telephony(context);
        final String operator = telephony.getSimOperatorName();
        final boolean simReady = telephony.getSimState() == TelephonyManager.SIM_STATE_READY;
        final String number = simReady ? phoneNumber(telephony) : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!initSuccess) {
                    listener.onResult(CODE_LOGIN_FAILED, "SDK not initialized", operator);
                } else if (!simReady) {
                    listener.onResult(CODE_NOT_SUPPORTED, "no ready SIM card", operator);
                } else if (TextUtils.isEmpty(number)) {
                    listener.onResult(CODE_LOGIN_FAILED, "phone number unknown", operator);
                } else {
                    if (pageListener != null) {
                        pageListener.onEvent(AUTH_PAGE_OPENED, "auth page opened");
                    }
                    String token = Base64.encodeToString(number.getBytes(StandardCharsets.UTF_8),
                            Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                    listener.onResult(CODE_LOGIN_SUCCESS, "JV." + token, operator);
                    if (autoFinish && pageListener != null) {
                        pageListener.onEvent(AUTH_PAGE_CLOSED, "auth page closed");
                    }
                }
            }
        });
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The number the device reports; none when the app may not read it. */
    private static String phoneNumber(TelephonyManager telephony) {
        try {
            return telephony.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }
}
