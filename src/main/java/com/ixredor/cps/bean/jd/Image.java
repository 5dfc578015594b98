/*
 * A single product image, holding only its URL.
 */
package com.ixredor.cps.bean.jd;

import java.io.Serializable;

/**
 * 商品图片
 */
public class Image implements Serializable {

  private String url;

  public String getUrl() {
    return url;
  }
}
