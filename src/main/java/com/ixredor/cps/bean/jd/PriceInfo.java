/*
 * Carries four price figures for one item as doubles, plus an int code for which kind of lowest
 * price applies. Getters and setters pass values through without checks, and toString lists the
 * fields in declaration order.
 */
package com.ixredor.cps.bean.jd;

import java.io.Serializable;

/**
 * 价格信息对象
 */
public class PriceInfo implements Serializable {

  /**
   * 优惠券价格
   */
  private double lowestCouponPrice;


  /**
   * 最低价格类型
   * <p>
   * 0  商品秒杀
   * 1 全网最低
   * 2 预售
   * 3 定时定价
   */
  private int lowestPriceType;


  /**
   * 三类价格中最低的一个
   */
  private double lowestPrice;


  /**
   * 拼购价
   */
  private double price;

  public double getLowestCouponPrice() {
    return lowestCouponPrice;
  }

  public void setLowestCouponPrice(double lowestCouponPrice) {
    this.lowestCouponPrice = lowestCouponPrice;
  }

  public int getLowestPriceType() {
    return lowestPriceType;
  }

  /**
   * Any int is accepted, including values outside the documented 0 to 3 range, and an unset object
   * reports 0.
   */
  public void setLowestPriceType(int lowestPriceType) {
    this.lowestPriceType = lowestPriceType;
  }

  public double getLowestPrice() {
    return lowestPrice;
  }

  public void setLowestPrice(double lowestPrice) {
    this.lowestPrice = lowestPrice;
  }

  public double getPrice() {
    return price;
  }

  public void setPrice(double price) {
    this.price = price;
  }

  @Override
  public String toString() {
    return "PriceInfo{" +
      "lowestCouponPrice=" + lowestCouponPrice +
      ", lowestPriceType=" + lowestPriceType +
      ", lowestPrice=" + lowestPrice +
      ", price=" + price +
      '}';
  }
}
