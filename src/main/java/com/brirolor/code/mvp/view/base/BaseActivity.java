package com.brirolor.code.mvp.view.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.brirolor.code.ui.tip.TipDialog;
import com.brirolor.code.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Activity的基类 Base activity: the content comes from {@link #setLayout()} (a layout id or a View),
 * then {@link #onBindView(Bundle)} binds it. Registered with EventBus while it lives when
 * {@link #useEventBus()} says so.
 */
public abstract class BaseActivity extends SupportActivity {
    protected final String TAG = getClass().getSimpleName();

    /**
     * @return a layout id or a View
     */
    protected abstract Object setLayout();

    protected abstract void onBindView(@Nullable Bundle savedInstanceState);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object layout = setLayout();
        if (layout instanceof View) {
            setContentView((View) layout);
        } else {
            setContentView((Integer) layout);
        }
        onBindView(savedInstanceState);
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    protected boolean useEventBus() {
        return false;
    }

    public Context getContext() {
        return this;
    }

    protected <T extends View> T findView(@IdRes int id) {
        return findViewById(id);
    }

    public void showShort(String msg) {
        ToastUtil.showShort(this, msg);
    }

    public void showTipDialog(String msg, TipDialog.TipClickCallBack callBack) {
        new TipDialog(this, msg, callBack).show();
    }
}
