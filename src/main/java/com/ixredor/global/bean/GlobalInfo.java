/*
 * Holds the global settings: client version, three page URLs, a support contact and two feature
 * switches. It has only getters; CacheUtil fills it through Gson from stored JSON.
 */
package com.ixredor.global.bean;

/**
 * 全局配置（app/searchGlobalInfo 的 data），由 CacheUtil 缓存
 */
public class GlobalInfo {

    /**
     * Fields missing from the JSON keep Java defaults after parsing: null for this and the URLs,
     * and false for both switches.
     */
    private ClientVersion clientVersion;

    /**
     * 用户协议页面
     */
    private String userAgreementPageUrl;

    /**
     * 隐私政策页面
     */
    private String privacyPolicyPageUrl;

    /**
     * 常见问题页面
     */
    private String questionPageUrl;

    /**
     * 客服微信号
     */
    private String wechat;

    /**
     * 是否开启话费充值入口
     */
    private boolean usePhoneRecharge;

    /**
     * 是否开启外卖入口
     */
    private boolean useWaiMai;

    public ClientVersion getClientVersion() {
        return clientVersion;
    }

    public String getUserAgreementPageUrl() {
        return userAgreementPageUrl;
    }

    public String getPrivacyPolicyPageUrl() {
        return privacyPolicyPageUrl;
    }

    public String getQuestionPageUrl() {
        return questionPageUrl;
    }

    public String getWechat() {
        return wechat;
    }

    public boolean isUsePhoneRecharge() {
        return usePhoneRecharge;
    }

    public boolean isUseWaiMai() {
        return useWaiMai;
    }
}
