/*
 * Validates mainland mobile numbers with one precompiled pattern reused by every call.
 */
package com.brirolor.code.utils;

import java.util.regex.Pattern;

/**
 * 手机号格式校验（中国大陆）
 */
public class PhoneFormatCheckUtils {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 11 位，以 13-19 开头
     */
    public static boolean isPhoneLegal(String phone) {
        // A null phone throws NullPointerException from matcher.
        return MOBILE.matcher(phone).matches();
    }
}
