/*
 * Maps named outcomes to status codes 200, 5001 and 1001, with -1 for UNKNOWN.
 */
package com.ixredor.global.enums;

public enum ResultCode {

    /**
     * 200
     */
    SUCCESS(200),
    /**
     * 5001
     */
    TOKEN_INVALID(5001),
    /**
     * 无操作权限
     */
    NOT_ALLOW(1001),

    UNKNOWN(-1);

    public int code;

    ResultCode(int code) {
        this.code = code;
    }
}
