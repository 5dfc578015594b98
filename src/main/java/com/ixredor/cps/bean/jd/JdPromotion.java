/*
 * Groups one promoted item's short and long links, note, SKU id and name with nested
 * CommissionInfo, ImageInfo, PriceInfo and ShopInfo objects. Each getter returns the held
 * reference itself, so changes made to a returned nested object show up in this promotion. skuId
 * is a primitive long, so an unset promotion reports 0 rather than null. toString embeds each
 * nested object's own toString, or null when that object is unset.
 */
package com.ixredor.cps.bean.jd;

import java.io.Serializable;

public class JdPromotion implements Serializable {

  /**
   * 推广短链接
   */
  private String shortURL;

  /**
   * 推广长链接
   */
  private String clickURL;

  /**
   * 备注
   */
  private String note;

  /**
   * 佣金信息
   */
  private CommissionInfo commissionInfo;

  /**
   * 商品图片信息
   */
  private ImageInfo imageInfo;


  /**
   * 商品价格信息
   */
  private PriceInfo priceInfo;

  /**
   * 店铺信息
   */
  private ShopInfo shopInfo;

  // skuid
  private long skuId;

  // 商品名字
  private String skuName;

  public String getShortURL() {
    return shortURL;
  }

  public void setShortURL(String shortURL) {
    this.shortURL = shortURL;
  }

  public String getClickURL() {
    return clickURL;
  }

  public void setClickURL(String clickURL) {
    this.clickURL = clickURL;
  }

  public String getNote() {
    return note;
  }

  public void setNote(String note) {
    this.note = note;
  }

  public CommissionInfo getCommissionInfo() {
    return commissionInfo;
  }

  /**
   * Stores the given reference as is, so passing null leaves the promotion with no commission
   * data, and toString then prints null for it.
   */
  public void setCommissionInfo(CommissionInfo commissionInfo) {
    this.commissionInfo = commissionInfo;
  }

  public ImageInfo getImageInfo() {
    return imageInfo;
  }

  public void setImageInfo(ImageInfo imageInfo) {
    this.imageInfo = imageInfo;
  }

  public PriceInfo getPriceInfo() {
    return priceInfo;
  }

  public void setPriceInfo(PriceInfo priceInfo) {
    this.priceInfo = priceInfo;
  }

  public ShopInfo getShopInfo() {
    return shopInfo;
  }

  public void setShopInfo(ShopInfo shopInfo) {
    this.shopInfo = shopInfo;
  }

  public long getSkuId() {
    return skuId;
  }

  public void setSkuId(long skuId) {
    this.skuId = skuId;
  }

  public String getSkuName() {
    return skuName;
  }

  public void setSkuName(String skuName) {
    this.skuName = skuName;
  }

  @Override
  public String toString() {
    return "JdPromotion{" +
      "shortURL='" + shortURL + '\'' +
      ", clickURL='" + clickURL + '\'' +
      ", note='" + note + '\'' +
      ", commissionInfo=" + commissionInfo +
      ", imageInfo=" + imageInfo +
      ", priceInfo=" + priceInfo +
      ", shopInfo=" + shopInfo +
      ", skuId=" + skuId +
      ", skuName='" + skuName + '\'' +
      '}';
  }
}
