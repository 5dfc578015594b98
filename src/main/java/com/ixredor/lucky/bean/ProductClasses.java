/*
 * Read-only holder for one product category: a boxed id that stays null until set, and its name.
 */
package com.ixredor.lucky.bean;

/**
 * 商品分类 (/product/getRootClasses 的一项)
 */
public class ProductClasses {

    private Long id;
    private String classes_name;

    public Long getId() {
        return id;
    }

    public String getClasses_name() {
        return classes_name;
    }
}
