/*
 * Settings screen that routes each row tap to another page or to logout. onBindView looks up the
 * toolbar and then registers this fragment as the single click listener for the back button and
 * six rows. onClick dispatches by view id: back pops this fragment, most rows push a new fragment
 * with start, and logout first asks for confirmation through a tip dialog. initViews has to run
 * before initListeners and before any click, because both use the toolbar it stores.
 */
package com.ixredor.lucky.page.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.brirolor.code.eventbus.bean.EventData;
import com.brirolor.code.ui.tip.TipDialog;
import com.ixredor.global.enums.EventAction;
import com.ixredor.global.page.base.BaseProjectFragment;
import com.ixredor.global.util.CacheUtil;
import com.ixredor.global.view.CustomToolBar;
import com.ixredor.lucky.R;
import com.ixredor.lucky.page.FeedbackFragment;
import com.ixredor.lucky.page.about.AboutFragment;
import com.ixredor.lucky.page.accountsafe.AccountSafeFragment;
import com.ixredor.lucky.page.infosetting.InfoSettingFragment;
import com.ixredor.lucky.page.login.LoginAndRegisterActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * description: 设置页面
 */
public class SettingFragment extends BaseProjectFragment implements View.OnClickListener {

    /**
     * Set in initViews. initListeners and onClick both read its left button, so it must be
     * assigned before either runs.
     */
    private CustomToolBar toolBal;

    @Override
    protected Object setLayout() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        // Order matters: initListeners dereferences toolBal, which initViews assigns.
        initViews();

        initListeners();

    }

    private void initViews() {
        toolBal = findView(R.id.toolBal);
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        findView(R.id.vgWithdrawSetting).setOnClickListener(this);
        findView(R.id.vgAccountSafe).setOnClickListener(this);
        findView(R.id.vgFeedback).setOnClickListener(this);
        findView(R.id.vgAbout).setOnClickListener(this);
        findView(R.id.vgLogout).setOnClickListener(this);
        findView(R.id.vgInfoSetting).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The toolbar's back button has no layout id constant here, so its id is read at runtime
        // and checked before the row ids.
        if (id == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (id == R.id.vgWithdrawSetting) {
            // Each row builds a fresh fragment instance per tap, so tapping twice pushes two
            // copies.
            start(new WithdrawSettingFragment());
        } else if (id == R.id.vgAccountSafe) {
            start(new AccountSafeFragment());
        } else if (id == R.id.vgFeedback) {
            start(new FeedbackFragment());
        } else if (id == R.id.vgLogout) {
            // Nothing happens until the user confirms. onCancel is empty, so cancelling only
            // closes the dialog and the user stays logged in.
            showTipDialog("确定退出登录?", new TipDialog.TipClickCallBack() {
                @Override
                public void onConfirm() {
                    // Logout clears the cached user, removes the push alias and posts LOGOUT_SUCCESS
                    // with null data, in that order. It then starts the login screen without
                    // finishing the current activity.
                    CacheUtil.cacheUser(null);
                    JPushInterface.deleteAlias(getContext(), 0);
                    EventBus.getDefault().post(new EventData<String>(EventAction.LOGOUT_SUCCESS, null));
                    getActivity().startActivity(new Intent(getContext(), LoginAndRegisterActivity.class));
                }

                @Override
                public void onCancel() {

                }
            });
        } else if (id == R.id.vgAbout) {
            start(new AboutFragment());
        } else if (id == R.id.vgInfoSetting) {
            start(new InfoSettingFragment());
        }
    }
}
