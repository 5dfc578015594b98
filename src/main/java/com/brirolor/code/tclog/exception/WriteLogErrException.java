/*
 * Checked exception with a message; LogMemoryCacheFullException extends it.
 */
package com.brirolor.code.tclog.exception;

/**
 * desc: 日志写入异常
 */
public class WriteLogErrException extends Exception {
    public WriteLogErrException(String detailMessage) {
        super(detailMessage);
    }
}
