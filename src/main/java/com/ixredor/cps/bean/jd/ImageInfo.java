/*
 * Wraps a product's image list; null when none was set.
 */
package com.ixredor.cps.bean.jd;

import java.io.Serializable;
import java.util.List;

/**
 * 商品图片信息
 */
public class ImageInfo implements Serializable {

  private List<Image> imageList;

  public List<Image> getImageList() {
    return imageList;
  }
}
