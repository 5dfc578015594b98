/*
 * Holds the logged-in user's id, phone, token and nickname. It has only getters, so its fields are
 * set when Gson parses the cached JSON.
 */
package com.ixredor.global.bean;

/**
 * 登录用户，由 CacheUtil 缓存；token 放在请求头 Authorization 中
 */
public class User {

    private long id;

    private String phone;

    private String token;

    private String nickname;

    public long getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }
}
