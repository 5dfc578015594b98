/*
 * Read-only Taobao product detail with getters only; the small-image URLs nest one level deeper
 * inside SmallImages.
 */
package com.ixredor.cps.bean.taobao;

import java.io.Serializable;
import java.util.List;

/**
 * 淘宝商品详情 (/lucky/taobao/searchGoodsDetail 的一项)，字段名同淘宝客接口。
 * Travels in Bundles, so it and the nested SmallImages are Serializable.
 */
public class TaobaoGoodDetail implements Serializable {

  // 商品id
  private long num_iid;
  private String title;
  // 主图
  private String pict_url;
  // 小图列表 {"string":[...]}
  private SmallImages small_images;
  private String shop_title;
  // 1：天猫
  private int user_type;
  // 30天销量
  private long volume;
  // 折扣价
  private String zk_final_price;
  // 券额，""或"0"：无券
  private String coupon;
  // 佣金
  private double commission;

  public long getNum_iid() {
    return num_iid;
  }

  public String getTitle() {
    return title;
  }

  public String getPict_url() {
    return pict_url;
  }

  public SmallImages getSmall_images() {
    return small_images;
  }

  public String getShop_title() {
    return shop_title;
  }

  public int getUser_type() {
    return user_type;
  }

  public long getVolume() {
    return volume;
  }

  /**
   * The price comes as a String, unlike commission, which is a double.
   */
  public String getZk_final_price() {
    return zk_final_price;
  }

  /**
   * Returned as raw text; "" and "0" both mean no coupon, so check both before parsing.
   */
  public String getCoupon() {
    return coupon;
  }

  public double getCommission() {
    return commission;
  }

  /**
   * 小图列表，JSON 形如 {"string":["url1","url2"]}
   */
  public static class SmallImages implements Serializable {

    /**
     * The field name equals the "string" key of the JSON shape above; a name-based mapper fills it
     * only while the names match.
     */
    private List<String> string;

    public List<String> getString() {
      return string;
    }
  }
}
