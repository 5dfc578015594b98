/*
 * Maps welfare code type numbers to labels; GOODS_COUPON with 1 is the only value defined.
 */
package com.ixredor.lucky.enums;

/**
 * 福利码类型，type 即 MyWelfareCode.type
 */
public enum WelfareCodeType {

    GOODS_COUPON(1, "商品券");

    public int type;
    public String note;

    WelfareCodeType(int type, String note) {
        this.type = type;
        this.note = note;
    }
}
