/*
 * Holds process-wide state in static fields: the application context and a main-looper Handler,
 * both set by init, and a map of settings keyed by ConfigType. Other classes read them through the
 * static getters; each getter returns null until init has run.
 */
package com.brirolor.code.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * App-wide state: the application context, a main-thread handler and the settings by {@link ConfigType}.
 * {@link #init(Context)} runs first, in Application.onCreate.
 */
public class AppGlobal {
    /**
     * Settings may be written and read from any thread, because the synchronized wrapper guards
     * each put and get; a key that was never set reads as null.
     */
    private static final Map<ConfigType, Object> CONFIGS = Collections.synchronizedMap(new EnumMap<>(ConfigType.class));
    private static Context sApplicationContext;
    private static Handler sHandler;

    public static void init(Context context) {
        // The application context is stored rather than the one passed in, so a static field never
        // holds an Activity.
        sApplicationContext = context.getApplicationContext();
        // The handler is always bound to the main looper, whichever thread calls init.
        sHandler = new Handler(Looper.getMainLooper());
    }

    public static void setConfiguration(ConfigType key, Object value) {
        CONFIGS.put(key, value);
    }

    public static Object getConfiguration(ConfigType key) {
        return CONFIGS.get(key);
    }

    public static Handler getHandler() {
        return sHandler;
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }
}
