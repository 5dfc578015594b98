/*
 * Read-only holder for one settlement line: a note, an amount in fen, the time as text and the
 * related order id.
 */
package com.ixredor.lucky.bean;

/**
 * 结算明细 (/wallet/searchClearingList 的一项)
 */
public class ClearingDetail {

    private String note;
    // 变动金额，单位分
    private long change_amount;
    // yyyy-MM-dd HH:mm:ss
    private String clearing_time;
    private String order_id;

    public String getNote() {
        return note;
    }

    /**
     * Amount in fen, so 1250 is 12.50 yuan; divide by 100 before showing it.
     */
    public long getChange_amount() {
        return change_amount;
    }

    public String getClearing_time() {
        return clearing_time;
    }

    public String getOrder_id() {
        return order_id;
    }
}
