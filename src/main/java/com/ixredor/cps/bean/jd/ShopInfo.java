/*
 * Shop block of a JD product, holding only the shop name.
 */
package com.ixredor.cps.bean.jd;

import java.io.Serializable;

/**
 * 店铺信息
 */
public class ShopInfo implements Serializable {

  private String shopName;

  public String getShopName() {
    return shopName;
  }
}
