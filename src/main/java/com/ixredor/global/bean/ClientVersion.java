/*
 * Read-only update info: latest version number, change notes and download URL.
 */
package com.ixredor.global.bean;

/**
 * 客户端版本信息（GlobalInfo.clientVersion / app/searchClientVersion 的 data）
 */
public class ClientVersion {

    /**
     * 最新版本号，大于本机 versionCode 时提示更新
     */
    private int version_code;

    /**
     * 更新说明
     */
    private String content;

    /**
     * 安装包下载地址
     */
    private String url;

    /**
     * A primitive int, so a missing value reads as 0 and never exceeds an installed versionCode,
     * which Android requires to be positive.
     */
    public int getVersion_code() {
        return version_code;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
