/*
 * Builds a Toast once, in plain or icon form, and wraps it so callers can either show it or take
 * the built Toast.
 */
package com.brirolor.code.ui.toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirolor.code.R;

/**
 * Toast 封装。style 为 0 时是普通文字 Toast；否则 style 是图标的 drawable 资源 id，
 * 用 layout_toast 显示图标和文字。
 */
public class MyToast {
    private final Toast toast;

    private MyToast(Toast toast) {
        this.toast = toast;
    }

    public static MyToast makeText(Context context, CharSequence msg, int style, int duration) {
        if (style == 0) {
            return new MyToast(Toast.makeText(context, msg, duration));
        }
        // Inflated with no parent because the Toast window hosts the view; the icon view is then
        // made visible and given the resource id from style.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
        ((TextView) view.findViewById(R.id.tv_content)).setText(msg);
        ImageView ivIcon = view.findViewById(R.id.iv_icon);
        ivIcon.setVisibility(View.VISIBLE);
        ivIcon.setImageResource(style);
        // A custom-view Toast needs its view and duration set explicitly.
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
        return new MyToast(toast);
    }

    /**
     * 显示并返回 Toast
     */
    public Toast show() {
        toast.show();
        return toast;
    }

    /**
     * 只构建不显示
     */
    public Toast getToast() {
        return toast;
    }
}
