/*
 * Holds four double-valued commission figures for one item, each read and written through a plain
 * getter and setter with no checks or derivation. Being Serializable lets it be serialized inside
 * JdPromotion, which is also Serializable. toString lists every field in declaration order.
 */
package com.ixredor.cps.bean.jd;

import java.io.Serializable;

/**
 * 佣金信息
 */
public class CommissionInfo implements Serializable {

  /**
   * 佣金--分享赚佣金
   */
  private double commission;

  /**
   * 优惠劵佣金
   */
  private double couponCommission;

  /**
   * 佣金比例
   */
  private double commissionShare;

  /**
   * plus佣金
   */
  private double plusCommissionShare;

  public double getCommission() {
    return commission;
  }

  public void setCommission(double commission) {
    this.commission = commission;
  }

  public double getCouponCommission() {
    return couponCommission;
  }

  public void setCouponCommission(double couponCommission) {
    this.couponCommission = couponCommission;
  }

  public double getCommissionShare() {
    return commissionShare;
  }

  public void setCommissionShare(double commissionShare) {
    this.commissionShare = commissionShare;
  }

  public double getPlusCommissionShare() {
    return plusCommissionShare;
  }

  public void setPlusCommissionShare(double plusCommissionShare) {
    this.plusCommissionShare = plusCommissionShare;
  }

  /**
   * Doubles print in Java's default form, so 0.1 shows as 0.1 and a whole value of 5 shows as 5.0.
   */
  @Override
  public String toString() {
    return "CommissionInfo{" +
      "commission=" + commission +
      ", couponCommission=" + couponCommission +
      ", commissionShare=" + commissionShare +
      ", plusCommissionShare=" + plusCommissionShare +
      '}';
  }
}
