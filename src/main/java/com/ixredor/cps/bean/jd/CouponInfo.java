/*
 * Wraps the coupon list; getCouponList returns null when the list was never set.
 */
package com.ixredor.cps.bean.jd;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券信息
 */
public class CouponInfo implements Serializable {

  private List<Coupon> couponList;

  public List<Coupon> getCouponList() {
    return couponList;
  }
}
