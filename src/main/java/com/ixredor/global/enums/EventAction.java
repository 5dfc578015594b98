/*
 * Plain int codes, 1 through 11, naming app events such as token expiry, login and logout, jumps
 * to product detail pages, and push handling; each value is distinct.
 */
package com.ixredor.global.enums;

/**
 * @desc 静态常量定义
 */
public class EventAction {

    /**
     * token失效
     */
    public static final int TOKEN_INVALID = 1;

    /**
     * 账号冻结
     */
    public static final int CLOSED_ACCOUNT = 2;
    /**
     * 跳转商品详情
     */
    public static final int TO_JD_GOOD_DETAIL = 3;
    /**
     * 跳转商品详情
     */
    public static final int TO_TAOBAO_GOOD_DETAIL = 4;

    /**
     * app签到积分和抽奖次数
     */
    public static final int REFRESH_BALANCE = 5;

    public static final int CHECK_INSTALL_APK = 6;

    public static final int GIFT_EXCHANGE_SUCCESS = 7;

    /**
     * Paired with LOGOUT_SUCCESS below as codes for a change in login state.
     */
    public static final int LOGIN_SUCCESS = 8;

    public static final int LOGOUT_SUCCESS = 9;

    /**
     * 推送设置别名请求超时
     */
    public static final int SET_JPUSH_ALIAS_TIME_OUT = 10;

    /**
     * 消息推送处理
     */
    public static final int DEAL_JPUSH_MSG = 11;
}
