package cn.net.shoot.sharetracesdk;

/**
 * Stand-in for the ShareTrace install-attribution SDK, which no registry serves: the answer of
 * ShareTrace.getInstallTrace.
 */
public interface ShareTraceInstallListener {
    void onInstall(AppData appData);

    void onError(int code, String msg);
}
