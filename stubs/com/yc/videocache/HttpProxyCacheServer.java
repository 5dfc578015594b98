package com.yc.videocache;

import android.content.Context;

/**
 * Stand-in for the yc video cache library, which no registry serves: no caching proxy runs
 * here, so the proxy URL of a video is its own URL.
 */
public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
