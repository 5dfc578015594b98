package com.brirolor.code.mvp.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirolor.code.mvp.view.permission.PermissionBaseActivity;
import com.brirolor.code.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Fragment的基类 Base fragment: the view comes from {@link #setLayout()} (a layout id or a View),
 * then {@link #onBindView(Bundle, View)} binds it. Registered with EventBus while its view lives
 * when {@link #useEventBus()} says so.
 */
public abstract class BaseFragment extends SupportFragment {
    protected final String TAG = getClass().getSimpleName();
    private View mRootView;

    /**
     * @return a layout id or a View
     */
    protected abstract Object setLayout();

    protected abstract void onBindView(@Nullable Bundle savedInstanceState, View rootView);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object layout = setLayout();
        mRootView = layout instanceof View ? (View) layout : inflater.inflate((Integer) layout, container, false);
        onBindView(savedInstanceState, mRootView);
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    protected boolean useEventBus() {
        return false;
    }

    protected <T extends View> T findView(@IdRes int id) {
        return mRootView.findViewById(id);
    }

    public void showShort(String msg) {
        ToastUtil.showShort(getContext(), msg);
    }

    /**
     * Asks the host activity (a PermissionBaseActivity) for the permissions.
     */
    public void checkPermissions(String[] permissions, PermissionBaseActivity.OnPermissionResultListener listener) {
        ((PermissionBaseActivity) getActivity()).checkPermissions(permissions, listener);
    }
}
