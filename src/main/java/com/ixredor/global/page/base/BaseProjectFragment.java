package com.ixredor.global.page.base;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.brirolor.code.mvp.view.base.BaseFragment;
import com.brirolor.code.ui.tip.TipDialog;
import com.brirolor.code.utils.ToastUtil;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.SupportFragmentDelegate;

/**
 * Base of the app's fragments.
 */
public abstract class BaseProjectFragment extends BaseFragment {
    private boolean mShownBefore;

    /**
     * The stack of the parent page, so that a tab can open a page over the whole screen; its own
     * when it has no parent.
     */
    public SupportFragmentDelegate getParentDelegate() {
        Fragment parent = getParentFragment();
        return parent instanceof SupportFragment ? ((SupportFragment) parent).getSupportDelegate() : getSupportDelegate();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (mShownBefore) {
            onVisible();
        }
        mShownBefore = true;
    }

    /**
     * Called each time the page becomes visible again (not the first time).
     */
    protected void onVisible() {
    }

    public void showLong(String msg) {
        ToastUtil.showLong(getContext(), msg);
    }

    public void showTipDialog(String msg, TipDialog.TipClickCallBack callBack) {
        new TipDialog(getContext(), msg, callBack).show();
    }

    /**
     * @param cancelable             back closes the dialog without a callback
     * @param canceledOnTouchOutside a touch outside closes it too, when cancelable
     */
    public void showTipDialog(String msg, boolean cancelable, boolean canceledOnTouchOutside, TipDialog.TipClickCallBack callBack) {
        new TipDialog(getContext(), msg, cancelable, canceledOnTouchOutside, callBack).show();
    }

    public void showTipDialog(String msg, boolean cancelable, boolean canceledOnTouchOutside, String cancelText,
                              String confirmText, TipDialog.TipClickCallBack callBack) {
        new TipDialog(getContext(), msg, cancelable, canceledOnTouchOutside, cancelText, confirmText, callBack).show();
    }

    public void startActivity(Class<?> activityClass) {
        startActivity(new Intent(getContext(), activityClass));
    }
}
