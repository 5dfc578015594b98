/*
 * Read-only holder of the two values used to open a WeChat mini program: its path and its user
 * name.
 */
package com.ixredor.lucky.bean;

/**
 * 微信小程序信息 (/takeOut/getWxMiniInfo)
 */
public class WxMiniInfo {

    private String wxMiniPath;
    private String wxMiniUserName;

    public String getWxMiniPath() {
        return wxMiniPath;
    }

    public String getWxMiniUserName() {
        return wxMiniUserName;
    }
}
