/*
 * Reads a device identifier string from secure settings through the caller context's content
 * resolver.
 */
package com.brirolor.code.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息
 */
public class PhoneUtil {

    /**
     * 设备标识：Settings.Secure.ANDROID_ID
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
