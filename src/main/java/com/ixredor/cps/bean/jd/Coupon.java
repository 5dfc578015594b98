/*
 * One coupon entry from JD coupon data. It has getters only, so its fields are filled only by
 * reflective mapping such as deserialization.
 */
package com.ixredor.cps.bean.jd;

import java.io.Serializable;

/**
 * 京东优惠券 (couponInfo.couponList 的一项)
 */
public class Coupon implements Serializable {

  // 1：最优券
  private int isBest;
  // 券面额
  private double discount;
  // 有效期起止，毫秒时间戳
  private long useStartTime;
  private long useEndTime;

  public int getIsBest() {
    return isBest;
  }

  public double getDiscount() {
    return discount;
  }

  public long getUseStartTime() {
    return useStartTime;
  }

  public long getUseEndTime() {
    return useEndTime;
  }
}
