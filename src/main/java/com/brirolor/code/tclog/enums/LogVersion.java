/*
 * Source-only annotation listing log levels as ints, rising in severity from VERBOSE 2 to ERROR 6.
 */
package com.brirolor.code.tclog.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 日志等级
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LogVersion {
    int VERBOSE = 2;
    int DEBUG = 3;    //调试
    int INFO = 4;     //流程
    int WARN = 5;     //警告，比如try catch后的异常
    int ERROR = 6;    //错误，重点关注
}
