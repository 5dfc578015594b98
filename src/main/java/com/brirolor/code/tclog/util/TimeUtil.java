/*
 * Formats dates in the default locale and time zone. A new SimpleDateFormat per call means no
 * formatter instance is shared across threads.
 */
package com.brirolor.code.tclog.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志时间格式工具
 */
public class TimeUtil {

    public static String dateToyyyy_MM_dd(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /**
     * 日志文件按小时命名用
     */
    public static String dateToyyyy_MM_dd_HH(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH", Locale.getDefault()).format(date);
    }
}
