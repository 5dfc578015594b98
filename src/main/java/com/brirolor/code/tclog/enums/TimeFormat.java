/*
 * Holds the date pattern for full timestamps down to milliseconds.
 */
package com.brirolor.code.tclog.enums;

public class TimeFormat {
    public static final String ALL_TIME = "yyyy-MM-dd HH:mm:ss.SSS";
}
