package com.ixredor.lucky.bean;

import java.io.Serializable;

/**
 * 外卖入口 (/takeOut/getAll 的一项)，passed to TakeOutFragment in a Bundle
 */
public class TakeOut implements Serializable {

    // sent back as takeOutType
    private int type;
    private String title;
    private String pic_url;
    private String explain_text;
    // 1：需要淘宝授权
    private int is_need_tb_auth;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getExplain_text() {
        return explain_text;
    }

    public int getIs_need_tb_auth() {
        return is_need_tb_auth;
    }
}
