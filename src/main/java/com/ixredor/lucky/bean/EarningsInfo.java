/*
 * Read-only holder of wallet earnings figures, all doubles in yuan: the balance plus estimates for
 * today, this month and last month.
 */
package com.ixredor.lucky.bean;

/**
 * 收益信息 (/wallet/searchEarningsInfo)，单位元
 */
public class EarningsInfo {

    // 余额
    private double balance;
    private double monthEstimate;
    private double dayEstimate;
    private double lastMonthEstimate;

    public double getBalance() {
        return balance;
    }

    public double getMonthEstimate() {
        return monthEstimate;
    }

    public double getDayEstimate() {
        return dayEstimate;
    }

    public double getLastMonthEstimate() {
        return lastMonthEstimate;
    }
}
