/*
 * Lists four order search filters, each with an int code, from 0 for all up to 3, and a display
 * note.
 */
package com.ixredor.cps.enums;

import java.io.Serializable;

public enum OrderSearchType implements Serializable {

  ALL(0,"全部"),

  //待结算
  DAI_JIE_SUAN(1,"待结算"),

  //已结算
  YI_JIE_SUAN(2,"已结算"),

  //无效
  WU_XIAO(3,"无效");

  public int code;

  public String note;

  OrderSearchType(int code, String note)
  {
    this.code=code;

    this.note=note;
  }
}
