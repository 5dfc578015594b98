package com.brirolor.code.mvp.view.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.brirolor.code.ui.tip.TipDialog;

/**
 * Dialog的基类 Base dialog: on create, the content from {@link #setRootLayout()} (a layout id or a
 * View), then initView, initListener and onBindView.
 */
public abstract class BaseDialog extends Dialog {
    protected final String TAG = getClass().getSimpleName();

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * @return a layout id or a View
     */
    protected abstract Object setRootLayout();

    public abstract void initView();

    public abstract void initListener();

    protected abstract void onBindView(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object layout = setRootLayout();
        if (layout instanceof View) {
            setContentView((View) layout);
        } else {
            setContentView((Integer) layout);
        }
        initView();
        initListener();
        onBindView(savedInstanceState);
    }

    public void showTipDialog(String msg, TipDialog.TipClickCallBack callBack) {
        new TipDialog(getContext(), msg, callBack).show();
    }
}
