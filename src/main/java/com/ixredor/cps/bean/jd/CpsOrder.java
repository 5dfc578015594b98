/*
 * Holds one promoted order row as plain snake_case fields, with a getter and setter per field and
 * no validation or derived values. Counts, prices and codes are primitives that read 0 until set,
 * while id and user_id are Long and stay null until assigned. Times and the pay month are kept as
 * Strings exactly as given. toString builds a one-line dump of every field and quotes only some of
 * the text fields.
 */
package com.ixredor.cps.bean.jd;

//我的推广订单
public class CpsOrder {


  /**
   * 1、京东
   * 2、淘宝
   * 3、美团
   */
  private int order_type;


  /**
   * Boxed Long, so an order that has not been stored yet can carry null here; getId and setId pass
   * the value through unchanged, including null.
   */
  private Long id;

  /**
   * 订单编号
   */
  private String order_no;

  /**
   * 状态
   * 多种状态
   */
  private int status;

  /**
   * 用户id
   */
  private Long user_id;

  /**
   * sku图
   */
  private String pic_url;


  /**
   * 下单时间
   */
  private String order_time;


  /**
   * 完成时间
   */
  private String finish_time;

  /**
   * 支付月份
   */
  private String pay_month;

  /**
   * 1：普通用户订单 2：plus会员价订单
   */
  private int plus;

  /**
   * skuID
   */
  private String sku_id;

  /**
   * sku名字
   */
  private String sku_name;

  /**
   * 商品数量
   */
  private int sku_num;

  /**
   * 已退货数目
   */
  private int sku_return_num;

  /**
   * 已冻结数目
   */
  private int sku_frozen_num;

  /**
   * 单价
   */
  private double price;

  /**
   * 佣金比例
   */
  private double commission_rate;

  /**
   * 推广方式(0:京东,1其它)
   */
  private int trace_type;

  /**
   * 预估佣金
   */
  private double estimate_cos_price;

  /**
   * 实际佣金
   */
  private double actual_cos_price;


  /**
   * No accessor here relates this fee to estimate_cos_price or commission_rate; any such figure is
   * computed by the caller and stored as given.
   */
  private double own_estimate_fee;

  /**
   * Kept separate from own_estimate_fee, so both the estimated and the actual figure can be
   * recorded for the same order.
   */
  private double own_actual_fee;

  /**
   * Free-text note that is null until set; toString wraps it in single quotes, so a null prints as
   * 'null'.
   */
  private String note;

  /**
   * order_type is a bare int whose documented codes 1, 2 and 3 line up with PlatformType.code, but
   * nothing here enforces that range.
   */
  public int getOrder_type() {
    return order_type;
  }

  public void setOrder_type(int order_type) {
    this.order_type = order_type;
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getOrder_no() {
    return order_no;
  }

  public void setOrder_no(String order_no) {
    this.order_no = order_no;
  }

  /**
   * The value is not checked against the OrderStatus constants or any other set, so whatever int
   * was set comes back as stored.
   */
  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public Long getUser_id() {
    return user_id;
  }

  public void setUser_id(Long user_id) {
    this.user_id = user_id;
  }

  public String getPic_url() {
    return pic_url;
  }

  public void setPic_url(String pic_url) {
    this.pic_url = pic_url;
  }

  public String getOrder_time() {
    return order_time;
  }

  public void setOrder_time(String order_time) {
    this.order_time = order_time;
  }

  public String getFinish_time() {
    return finish_time;
  }

  public void setFinish_time(String finish_time) {
    this.finish_time = finish_time;
  }

  public String getPay_month() {
    return pay_month;
  }

  public void setPay_month(String pay_month) {
    this.pay_month = pay_month;
  }

  public int getPlus() {
    return plus;
  }

  public void setPlus(int plus) {
    this.plus = plus;
  }

  public String getSku_id() {
    return sku_id;
  }

  public void setSku_id(String sku_id) {
    this.sku_id = sku_id;
  }

  public String getSku_name() {
    return sku_name;
  }

  public void setSku_name(String sku_name) {
    this.sku_name = sku_name;
  }

  public int getSku_num() {
    return sku_num;
  }

  public void setSku_num(int sku_num) {
    this.sku_num = sku_num;
  }

  /**
   * The three sku counts are independent, and nothing here keeps sku_return_num or sku_frozen_num
   * at or below sku_num.
   */
  public int getSku_return_num() {
    return sku_return_num;
  }

  public void setSku_return_num(int sku_return_num) {
    this.sku_return_num = sku_return_num;
  }

  public int getSku_frozen_num() {
    return sku_frozen_num;
  }

  public void setSku_frozen_num(int sku_frozen_num) {
    this.sku_frozen_num = sku_frozen_num;
  }

  public double getPrice() {
    return price;
  }

  public void setPrice(double price) {
    this.price = price;
  }

  public double getCommission_rate() {
    return commission_rate;
  }

  public void setCommission_rate(double commission_rate) {
    this.commission_rate = commission_rate;
  }

  public int getTrace_type() {
    return trace_type;
  }

  public void setTrace_type(int trace_type) {
    this.trace_type = trace_type;
  }

  public double getEstimate_cos_price() {
    return estimate_cos_price;
  }

  public void setEstimate_cos_price(double estimate_cos_price) {
    this.estimate_cos_price = estimate_cos_price;
  }

  public double getActual_cos_price() {
    return actual_cos_price;
  }

  public void setActual_cos_price(double actual_cos_price) {
    this.actual_cos_price = actual_cos_price;
  }

  public String getNote() {
    return note;
  }

  public void setNote(String note) {
    this.note = note;
  }

  public double getOwn_estimate_fee() {
    return own_estimate_fee;
  }

  public void setOwn_estimate_fee(double own_estimate_fee) {
    this.own_estimate_fee = own_estimate_fee;
  }

  public double getOwn_actual_fee() {
    return own_actual_fee;
  }

  public void setOwn_actual_fee(double own_actual_fee) {
    this.own_actual_fee = own_actual_fee;
  }

  @Override
  public String toString() {
    // order_time, finish_time and sku_id print without quotes, while order_no, pay_month and
    // sku_name get single quotes, so a null order_time shows as null and a null order_no shows as
    // 'null'.
    return "OrderForUser{" +
      "id=" + id +
      ", order_type=" + order_type +
      ", order_no='" + order_no + '\'' +
      ", status=" + status +
      ", user_id=" + user_id +
      ", pic_url='" + pic_url + '\'' +
      ", order_time=" + order_time +
      ", finish_time=" + finish_time +
      ", pay_month='" + pay_month + '\'' +
      ", plus=" + plus +
      ", sku_id=" + sku_id +
      ", sku_name='" + sku_name + '\'' +
      ", sku_num=" + sku_num +
      ", sku_return_num=" + sku_return_num +
      ", sku_frozen_num=" + sku_frozen_num +
      ", price=" + price +
      ", commission_rate=" + commission_rate +
      ", trace_type=" + trace_type +
      ", estimate_cos_price=" + estimate_cos_price +
      ", actual_cos_price=" + actual_cos_price +
      ", own_estimate_fee=" + own_estimate_fee +
      ", own_actual_fee=" + own_actual_fee +
      ", note='" + note + '\'' +
      '}';
  }
}
