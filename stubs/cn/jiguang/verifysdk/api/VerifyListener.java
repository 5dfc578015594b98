package cn.jiguang.verifysdk.api;

/**
 * Stand-in for the Jiguang JVerification SDK, which no registry serves: the answer of a login
 * request (code, the login token or a failure message, the SIM's operator).
 */
public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
