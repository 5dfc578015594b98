/*
 * Holds seven int order status codes, numbered 1 to 7, as public static final constants rather
 * than an enum.
 */
package com.ixredor.cps.enums;

public class OrderStatus {


  public static final int DAI_FU_KUAN=1; // 初始状态已提交

  public static final int YI_FU_KUAN=2;

  public static final int YI_WAN_CHENG=3;


  public static final int YI_JIE_SUAN=4;


  public static final int WU_XIAO=5;


  public static final int JIE_SUAN_FAIL=6;


  public static final int JIE_SUAN_AND_TUI_HUO=7;

}
