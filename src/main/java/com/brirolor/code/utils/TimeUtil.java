/*
 * Formats a date to the second, using a fresh SimpleDateFormat per call in the default locale.
 */
package com.brirolor.code.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtil {

    public static String dateToyyyy_MM_dd_HH_mm_ss(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
    }
}
