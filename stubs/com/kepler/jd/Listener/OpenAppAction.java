package com.kepler.jd.Listener;

/**
 * Stand-in for the JD Kepler SDK, which no registry serves: progress and outcome of opening a
 * page in the JD app (see the STATUS_* codes of KeplerApiManager.WebViewService).
 */
public interface OpenAppAction {
    void onStatus(int status, String url);
}
