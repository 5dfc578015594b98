/*
 * Names two platforms with an int type and a display name, held in public non-final fields.
 */
package com.ixredor.cps.enums;

import java.io.Serializable;

public enum LuckyPlatform implements Serializable {

  JD(0,"京东"),
  TAOBAO(1, "淘宝");

  public int type;

  public String name;

  LuckyPlatform(int type, String name)
  {
    this.type=type;

    this.name=name;
  }
}
