package com.yc.videocache;

import android.content.Context;

/**
 * Stand-in for the yc video cache library, which no registry serves: no caching proxy runs
 * here, so the proxy URL of a video is its own URL. It counts the proxies made and not yet shut
 * down, as each real one holds a socket and a thread until shutdown.
 */
public class HttpProxyCacheServer {
    private static int running;

    public HttpProxyCacheServer(Context context) {
        running++;
    }

    public String getProxyUrl(String url) {
        return url;
    }

    public void shutdown() {
        running--;
    }
}
