/*
 * Subtype of WriteLogErrException, so handlers catching the parent also catch it.
 */
package com.brirolor.code.tclog.exception;

public class LogMemoryCacheFullException extends WriteLogErrException {

    public LogMemoryCacheFullException(String detailMessage) {
        super(detailMessage);
    }
}
