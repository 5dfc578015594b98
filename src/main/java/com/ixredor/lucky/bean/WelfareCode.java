/*
 * Read-only holder of the note returned when a welfare code is exchanged.
 */
package com.ixredor.lucky.bean;

/**
 * 兑换的福利码 (/welfare/exchange)
 */
public class WelfareCode {

    private String note;

    public String getNote() {
        return note;
    }
}
