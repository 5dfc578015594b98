/*
 * Thin pass-through to LoadingUtil. Showing here replaces any dialog shown there, and either class
 * can stop it.
 */
package com.brirolor.code.ui.avloading;

import android.content.Context;

import com.brirolor.code.utils.LoadingUtil;

/**
 * 全局加载框，与 LoadingUtil 共用同一个对话框
 */
public class AVLoadingUtil {

    public static void showLoading(Context context) {
        LoadingUtil.showLoadingDialog(context);
    }

    public static void stopLoading() {
        LoadingUtil.stopLoadingDialog();
    }
}
