/*
 * Pairs an untyped goods object with an int platform code. The getter returns Object, so callers
 * need their own cast, and toString prints both fields.
 */
package com.ixredor.cps.bean;

public class SuperGoods {

  private int platformType;
  private Object goods;

  public int getPlatformType() {
    return platformType;
  }

  public void setPlatformType(int platformType) {
    this.platformType = platformType;
  }


  public Object getGoods() {
    return goods;
  }

  public void setGoods(Object goods) {
    this.goods = goods;
  }

  @Override
  public String toString() {
    return "SuperGoods{" +
      "platformType=" + platformType +
      ", goods=" + goods +
      '}';
  }
}
