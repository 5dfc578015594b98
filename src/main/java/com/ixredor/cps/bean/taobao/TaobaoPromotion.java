/*
 * Read-only result of creating a Taobao promotion: the promotion click link and the shareable
 * password text.
 */
package com.ixredor.cps.bean.taobao;

import java.io.Serializable;

/**
 * 淘宝推广信息 (/lucky/taobao/createPromotionInfo)
 */
public class TaobaoPromotion implements Serializable {

  // 推广链接
  private String coupon_click_url;
  // 淘口令
  private String coupon_tpwd;

  public String getCoupon_click_url() {
    return coupon_click_url;
  }

  public String getCoupon_tpwd() {
    return coupon_tpwd;
  }
}
