package com.ixredor.cps.enums;

/**
 * 用户的cps关系表  记录的渠道额度值
 */
public class ShopType {

  /**
   * 京东商城
   */
  public static final int JD = 0;

  /**
   * 淘宝/天猫 渠道
   */
  public static final int TAO_BAO = 1;

}
