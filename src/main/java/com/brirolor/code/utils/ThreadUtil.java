/*
 * Checks whether the caller runs on the main thread by comparing Loopers.
 */
package com.brirolor.code.utils;

import android.os.Looper;

public class ThreadUtil {

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
