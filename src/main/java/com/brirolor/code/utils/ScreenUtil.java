/*
 * Reads the status bar height in pixels by looking up the framework's internal status_bar_height
 * dimension through reflection.
 */
package com.brirolor.code.utils;

import android.content.Context;

/**
 * 屏幕工具
 */
public class ScreenUtil {

    /**
     * 获取状态栏高度
     */
    public static int getStatusHeight(Context context) {
        // Stays -1 when any step below throws, so a negative result marks failure.
        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int heightId = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(heightId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }
}
