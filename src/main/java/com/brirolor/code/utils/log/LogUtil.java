/*
 * Forwards warnings to Android logcat under the given tag.
 */
package com.brirolor.code.utils.log;

import android.util.Log;

/**
 * 日志输出到 logcat
 */
public class LogUtil {

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
