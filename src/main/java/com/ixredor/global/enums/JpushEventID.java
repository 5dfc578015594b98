/*
 * Push-analytics events, each carrying a string id from "1" to "6" and a Chinese note saying when
 * it fires; both fields are public and non-final.
 */
package com.ixredor.global.enums;

/**
 * @desc  推送事件埋点
 */
public enum  JpushEventID {
    SUPER_SEARCHED("1","超级搜索到商品"),
    SUPER_SEARCH_NOT("2","超级搜索不到商品"),
    MANUAL_INPUT_SEARCH("3","手动输入搜索商品"),
    NOTICE_PAGE("4","进入公告页面"),
    INTO_GOODS_DETAIL_FROM_HOME("5","从首页推荐商品进入商品详情"),
    TO_WAIMAI_MINI("6","跳转到外卖小程序");

    public String eventId ;
    public String note;

    JpushEventID(String eventId, String note) {
        this.eventId = eventId;
        this.note = note;
    }
}
