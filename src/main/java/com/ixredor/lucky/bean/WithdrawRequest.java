/*
 * Read-only holder for one withdrawal record: id, method and status codes, amount, request time,
 * order number and failure note.
 */
package com.ixredor.lucky.bean;

/**
 * 提现记录 (/wallet/searchWithdrawList 的一项)
 */
public class WithdrawRequest {

    private Long id;
    // WithdrawType.code
    private int type;
    // WithdrawStatus.code
    private int status;
    // 单位分
    private long price;
    private String request_time;
    private String order_no;
    // 失败原因
    private String note;

    public Long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    /**
     * Raw status code; for example, 3 matches WithdrawStatus.FAIL, the case where note carries the
     * reason.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Amount in fen, so 5000 means 50.00 yuan.
     */
    public long getPrice() {
        return price;
    }

    public String getRequest_time() {
        return request_time;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getNote() {
        return note;
    }
}
