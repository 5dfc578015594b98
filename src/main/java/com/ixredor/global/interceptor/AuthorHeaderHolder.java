/*
 * Supplies the bearer-token Authorization header, built from the cached user, for HTTP requests.
 */
package com.ixredor.global.interceptor;

import android.text.TextUtils;

import com.brirolor.code.http.header.HeadHolder;
import com.ixredor.global.bean.User;
import com.ixredor.global.util.CacheUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class AuthorHeaderHolder implements HeadHolder {

    @Override
    public Map<String, Object> getHeader() {
        User user = CacheUtil.getCacheUser();
        // Without a cached user or token the header is still sent, as the bare value "Bearer ".
        String token = "";
        if (user != null && !TextUtils.isEmpty(user.getToken())) {
            token = user.getToken();
        }
        Map<String, Object> header = new LinkedHashMap<>();
        header.put("Authorization", "Bearer " + token);
        return header;
    }
}
