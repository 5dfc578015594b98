package com.alibaba.baichuan.android.trade;

import android.content.Context;

/**
 * Stand-in for the Alibaba Baichuan trade SDK, which no registry serves: its set-up. AlibcTrade
 * and AlibcLogin refuse to work until init has run.
 */
public class AlibcTradeSDK {
    private static boolean initialized;

    public static void init(Context context) {
        initialized = context != null;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
