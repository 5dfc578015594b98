/*
 * One Gson instance shared app-wide; Gson is thread-safe, so sharing it needs no locking.
 */
package com.brirolor.code.utils;

import com.google.gson.Gson;

/**
 * 全局共用的 Gson
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
