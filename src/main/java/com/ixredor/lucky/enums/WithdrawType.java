/*
 * Maps withdrawal method codes to labels; ZHI_FU_BAO with code 1 is the only method defined.
 */
package com.ixredor.lucky.enums;

/**
 * 提现方式，code 作为 type 参数发送，也是 WithdrawRequest.type
 */
public enum WithdrawType {

    ZHI_FU_BAO(1, "支付宝");

    public int code;
    public String note;

    WithdrawType(int code, String note) {
        this.code = code;
        this.note = note;
    }
}
