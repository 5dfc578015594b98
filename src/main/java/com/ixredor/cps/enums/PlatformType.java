/*
 * Gives three platforms int codes 1 to 3 and display notes through public fields.
 */
package com.ixredor.cps.enums;

public enum PlatformType {

  JD(1,"京东"),

  TAOBAO(2, "淘宝/天猫"),

  MEI_TUAN(3,"美团");

  public int code;
  public String note;
  private PlatformType(int code, String note)
  {
    this.code=code;
    this.note=note;
  }
}
