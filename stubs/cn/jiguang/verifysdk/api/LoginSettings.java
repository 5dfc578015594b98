package cn.jiguang.verifysdk.api;

/**
 * Stand-in for the Jiguang JVerification SDK, which no registry serves: the options of
 * JVerificationInterface.loginAuth(Context, LoginSettings, VerifyListener).
 */
public class LoginSettings {
    boolean autoFinish;
    int timeout;
    AuthPageEventListener authPageEventListener;

    /** 登录完成后是否关闭授权页 */
    public void setAutoFinish(boolean autoFinish) {
        this.autoFinish = autoFinish;
    }

    /** 超时时间，毫秒 */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setAuthPageEventListener(AuthPageEventListener authPageEventListener) {
        this.authPageEventListener = authPageEventListener;
    }
}
