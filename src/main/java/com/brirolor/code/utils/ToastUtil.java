/*
 * Builds and shows toasts through MyToast, with short and long variants that take either a string
 * or a string resource id. Every path ends in show(context, msg, style, time), which passes the
 * style to MyToast.makeText and returns the Toast that MyToast's show() yields. getToast builds
 * the same way but returns MyToast's getToast() result instead of calling show().
 */
package com.brirolor.code.utils;

import android.content.Context;
import android.widget.Toast;

import com.brirolor.code.ui.toast.MyToast;

public class ToastUtil {

    /* ********************************* short toast 只能显示2s左右 ************************************/
    public static Toast showShort(Context context, String msg) {
        return show(context, msg, Toast.LENGTH_SHORT);

    }

    /**
     * Unlike the other short and long variants, this one lets the caller pick the style passed on
     * to MyToast.
     */
    public static Toast showShort(Context context, int style, String msg) {
        return show(context, msg, style, Toast.LENGTH_SHORT);
    }

    public static Toast showShort(Context context, int textId) {
        return show(context, textId, Toast.LENGTH_SHORT);
    }

    /* ********************************* long toast 只能显示3.5s左右 ************************************/
    public static Toast showLong(Context context, String msg) {
        return show(context, msg, Toast.LENGTH_LONG);
    }

    public static Toast showLong(Context context, int textId) {
        return show(context, textId, Toast.LENGTH_LONG);
    }


    /* ********************************* toast show ************************************/

    public static Toast show(Context context, int textId, int time) {
        return show(context, context.getResources().getString(textId), time);
    }

    public static Toast show(Context context, CharSequence msg, int time) {
        // Uses style 0 for every call that does not choose one.
        return show(context, msg, 0, time);
    }

    public static Toast show(Context context, CharSequence msg, int style, int time) {
        return MyToast.makeText(context, msg, style, time).show();
    }

    /* ********************************* get toast ************************************/
    public static Toast getToast(Context context, CharSequence msg, int style, int time) {
        return MyToast.makeText(context, msg, style, time).getToast();
    }
}
