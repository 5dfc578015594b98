/*
 * Shows short custom toasts near the top of the screen, optionally with a success, failure or
 * warning icon chosen by a type code. Each public showText or showSpannableText call goes through
 * a private showToast. That method has initToast cancel the previous toast and build a new one
 * into the shared static field, then sets the short duration and shows it. Build failures are
 * printed and show failures are dropped.
 */
package com.brirolor.code.utils;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirolor.code.R;

/**
 * 统一封装Toast,Toast中包含:成功、失败、温馨提示
 */
public class UnitedToast extends Toast {
    /**
     * The single toast shared by all static calls; each initToast overwrites it after cancelling
     * the old one, and cancelToast acts on it.
     */
    private static UnitedToast toast;
    /**
     * Type codes 0, 1 and 2 select the icon in initToast; any other value hides it.
     */
    public static final int TOAST_SUCCESS = 0;
    public static final int TOAST_FAILURE = TOAST_SUCCESS + 1;
    public static final int TOAST_WARNING = TOAST_FAILURE + 1;

    public UnitedToast(Context context) {
        super(context);
    }

    /**
     * Uses the two-argument initToast, which never touches the icon view, so it shows whatever
     * layout_toast sets by default.
     */
    public static void showText(Context context, CharSequence content) {
        showToast(context, content);
    }

    public static void showText(Context context, CharSequence content, int type) {
        showToast(context, content, type);
    }

    public static void showText(Context context, int contentId, int type) {
        showToast(context, contentId, type);
    }

    private static void showToast(Context context, CharSequence content, int type) {
        initToast(context, content, type);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    private static void showToast(Context context, int contentId, int type) {
        // getString returns a plain String, so any styling in the string resource is dropped
        // before it reaches the TextView.
        initToast(context, context.getResources().getString(contentId), type);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    private static void showToast(Context context, CharSequence content) {
        initToast(context, content);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    private static void showToast(Context context, int contentId) {
        initToast(context, context.getResources().getString(contentId));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    private static void initToast(Context context, CharSequence content, int type) {
        try {
            cancelToast();
            // The kept toast holds the application context, so no finished Activity stays alive.
            context = context.getApplicationContext();
            toast = new UnitedToast(context);
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display defaultDisplay = windowManager.getDefaultDisplay();
            // Display height in pixels; a quarter of it becomes the top offset, so on a
            // 2000-pixel-tall display the toast sits 500 pixels below the top edge.
            int height = defaultDisplay.getHeight();
            int offsetY = height / 4;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View toastView = inflater.inflate(R.layout.layout_toast, null);
            TextView contentText = toastView.findViewById(R.id.tv_content);
            contentText.setText(content);
            ImageView ivIcon = toastView.findViewById(R.id.iv_icon);
            if (type == TOAST_SUCCESS) {
                ivIcon.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(R.drawable.ic_toast_success);
            } else if (type == TOAST_FAILURE) {
                ivIcon.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(R.drawable.ic_toast_failure);
            } else if (type == TOAST_WARNING) {
                ivIcon.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(R.drawable.ic_toast_warning);
            } else {
                // Unknown type codes hide the icon and free its space (GONE rather than
                // INVISIBLE).
                ivIcon.setVisibility(View.GONE);
            }
            toast.setView(toastView);
            // TOP gravity makes offsetY count down from the top edge, while CENTER_HORIZONTAL
            // keeps the toast centred across the width.
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, offsetY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initToast(Context context, CharSequence content) {
        try {
            cancelToast();
            context = context.getApplicationContext();
            toast = new UnitedToast(context);
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display defaultDisplay = windowManager.getDefaultDisplay();
            int height = defaultDisplay.getHeight();
            int offsetY = height / 4;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View toastView = inflater.inflate(R.layout.layout_toast, null);
            TextView contentText = toastView.findViewById(R.id.tv_content);
            contentText.setText(content);
            toast.setView(toastView);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, offsetY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        // Exceptions from the platform show call are dropped here, so showToast does not see them.
        try {
            super.show();
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing when no toast has been built yet, because the shared field is still null.
     */
    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    public void cancel() {
        try {
            super.cancel();
        } catch (Exception e) {
        }
    }

    /**
     * Passing the text as a CharSequence keeps any spans, because setText receives it unchanged;
     * the type works as in showText.
     */
    public static void showSpannableText(Context context, CharSequence text, int type) {
        showToast(context, text, type);
    }

    public static void showSpannableText(Context context, int textId, int type) {
        showToast(context, textId, type);
    }

    public static void showSpannableText(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showSpannableText(Context context, int textId) {
        showToast(context, textId);
    }
}
