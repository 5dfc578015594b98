/*
 * Read-only JD product detail that combines flat fields with nested image, coupon, price,
 * commission and shop objects. There are no setters, so values arrive only by reflective mapping.
 */
package com.ixredor.cps.bean.jd;

import java.io.Serializable;

/**
 * 京东商品详情 (/lucky/jd/searchGoodsDetail 的一项)。
 * Travels in Bundles, so it and every nested object are Serializable.
 */
public class JdGoodDetail implements Serializable {

  // 商品名字
  private String skuName;
  // g：京东自营
  private String owner;
  // 30天引单数量
  private long inOrderCount30Days;
  // 推广物料链接
  private String materialUrl;
  /**
   * Nested objects stay null unless set, so each must be checked before its contents are read.
   */
  private ImageInfo imageInfo;
  private CouponInfo couponInfo;
  private PriceInfo priceInfo;
  private CommissionInfo commissionInfo;
  private ShopInfo shopInfo;

  public String getSkuName() {
    return skuName;
  }

  public String getOwner() {
    return owner;
  }

  public long getInOrderCount30Days() {
    return inOrderCount30Days;
  }

  public String getMaterialUrl() {
    return materialUrl;
  }

  public ImageInfo getImageInfo() {
    return imageInfo;
  }

  public CouponInfo getCouponInfo() {
    return couponInfo;
  }

  public PriceInfo getPriceInfo() {
    return priceInfo;
  }

  public CommissionInfo getCommissionInfo() {
    return commissionInfo;
  }

  public ShopInfo getShopInfo() {
    return shopInfo;
  }
}
