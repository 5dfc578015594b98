/*
 * Applies window and toolbar settings to an Activity.
 */
package com.brirolor.code.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * ui显示工具
 */
public class UiUtil {

    /**
     * 透明导航栏 4.4以上
     */
    public static void translucentNavigation(Activity activity) {
        // FLAG_TRANSLUCENT_NAVIGATION exists only from KitKat (API 19) on, so older devices are
        // left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * 设置toolBar
     */
    public static void setToolBar(Activity activity, Toolbar toolbar) {
        // Other Activity types have no support action bar, so the toolbar is silently ignored for
        // them.
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        }
    }
}
