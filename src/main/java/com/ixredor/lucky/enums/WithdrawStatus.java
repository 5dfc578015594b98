/*
 * Maps withdrawal status codes 0 to 3 to labels; for example, a record whose status is 2 matches
 * SUCCESS, found by comparing against each constant's code.
 */
package com.ixredor.lucky.enums;

/**
 * 提现状态，code 即 WithdrawRequest.status
 */
public enum WithdrawStatus {

    UNHANDLE(0, "未处理"),

    HANDLING(1, "处理中"),

    SUCCESS(2, "处理成功"),

    FAIL(3, "处理失败");

    public int code;
    public String note;

    WithdrawStatus(int code, String note) {
        this.code = code;
        this.note = note;
    }
}
