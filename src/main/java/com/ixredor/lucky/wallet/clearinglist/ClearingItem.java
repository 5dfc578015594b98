/*
 * Row model for the clearing list: it wraps one ClearingDetail and adds fields for a grouped day
 * row (a flag, a day label and a day amount), all held as plain getter and setter state.
 */
package com.ixredor.lucky.wallet.clearinglist;

import com.ixredor.lucky.bean.ClearingDetail;

public class ClearingItem {
    private ClearingDetail clearingDetail;
    /**
     * ClearingListFragment sets this to false for every row it builds from a ClearingDetail.
     */
    private boolean isGroup;
    private String dayStr;
    /**
     * Held as a double; nothing here sets a scale or unit.
     */
    private double dayPrice;

    public ClearingDetail getClearingDetail() {
        return clearingDetail;
    }

    public void setClearingDetail(ClearingDetail clearingDetail) {
        this.clearingDetail = clearingDetail;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public String getDayStr() {
        return dayStr;
    }

    public void setDayStr(String dayStr) {
        this.dayStr = dayStr;
    }

    public double getDayPrice() {
        return dayPrice;
    }

    public void setDayPrice(double dayPrice) {
        this.dayPrice = dayPrice;
    }

    /**
     * Includes the wrapped detail via its own toString.
     */
    @Override
    public String toString() {
        return "ClearingItem{" +
                "clearingDetail=" + clearingDetail +
                ", isGroup=" + isGroup +
                ", dayStr='" + dayStr + '\'' +
                ", dayPrice=" + dayPrice +
                '}';
    }
}
