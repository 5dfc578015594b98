package cn.jiguang.verifysdk.api;

/**
 * Stand-in for the Jiguang JVerification SDK, which no registry serves: receives the events of
 * the authorization page (see the AUTH_PAGE_* codes of JVerificationInterface).
 */
public interface AuthPageEventListener {
    void onEvent(int cmd, String msg);
}
