/*
 * Read-only holder for one featured product: prices, coupon and estimate are doubles with no unit
 * stated here, and platform_type is a code to match against PlatformType.
 */
package com.ixredor.lucky.bean;

/**
 * 精选商品 (/product/getByClassesId 的一项)
 */
public class ChoiceProduct {

    /**
     * Boxed Long, so it stays null until a value is set, unlike the primitive fields, which start
     * at 0.
     */
    private Long id;
    // 平台商品id，作为搜索关键字
    private String goods_id;
    private String goods_name;
    private String pic_url;
    private double goods_price;
    // 券额，0：无券
    private double coupon;
    // 预估佣金
    private double estimate;
    // PlatformType.code
    private int platform_type;

    public Long getId() {
        return id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getPic_url() {
        return pic_url;
    }

    public double getGoods_price() {
        return goods_price;
    }

    public double getCoupon() {
        return coupon;
    }

    public double getEstimate() {
        return estimate;
    }

    public int getPlatform_type() {
        return platform_type;
    }
}
