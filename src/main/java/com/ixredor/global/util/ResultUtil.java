/*
 * Picks the text shown for a failed request: fixed texts for the token-invalid and no-permission
 * codes, otherwise the server's msg, or a text with the code when msg is empty.
 */
package com.ixredor.global.util;

import android.text.TextUtils;

import com.ixredor.global.enums.ResultCode;

/**
 * 请求失败时给用户看的提示文字
 */
public class ResultUtil {

    public static String getResultMsg(int code, String msg) {
        if (code == ResultCode.TOKEN_INVALID.code) {
            return "登录已失效，请重新登录";
        } else if (code == ResultCode.NOT_ALLOW.code) {
            return "无操作权限";
        } else if (TextUtils.isEmpty(msg)) {
            return "请求失败（" + code + "）";
        }
        return msg;
    }
}
