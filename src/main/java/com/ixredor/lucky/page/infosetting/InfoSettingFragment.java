/*
 * Shows and toggles whether push notifications are received. A stored boolean under
 * "isReceivePush" (default true) chooses the select or unselect image. Tapping that image flips
 * the stored value, redraws it, and stops or resumes JPush to match. The toolbar's left button
 * pops this fragment.
 */
package com.ixredor.lucky.page.infosetting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brirolor.code.utils.SharedPreUtils;
import com.ixredor.global.page.base.BaseProjectFragment;
import com.ixredor.global.view.CustomToolBar;
import com.ixredor.lucky.R;

import cn.jpush.android.api.JPushInterface;

/**
 * @describe 通知管理
 */
public class InfoSettingFragment extends BaseProjectFragment implements View.OnClickListener {
    private CustomToolBar toolBal;
    private ImageView imvSelect;
    @Override
    protected Object setLayout() {
        return R.layout.fragment_info_setting;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        initViews();
        initListeners();
        // Must run after initViews, because it sets the image on imvSelect, which initViews
        // assigns.
        initIsReceive();
    }
    /**
     * 1、初始化下显示状态;默认已开启状态；
     * 2、读取本地存储
     *
     *
     */

    private void initIsReceive() {
        // With nothing stored yet, the default true makes the switch show as enabled on first use.
        boolean isReceive = SharedPreUtils.getBoolean("isReceivePush",true);
        if (isReceive){
            imvSelect.setImageResource(R.drawable.ic_select);
        }else {
            imvSelect.setImageResource(R.drawable.ic_unselect);
        }
    }
    private void initViews() {
        toolBal = findView(R.id.toolBal);
        imvSelect = findView(R.id.imvSelect);

    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        findView(R.id.imvSelect).setOnClickListener(this);
    }


    //******************************************************************* OnClickListener **************************************************************

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (id == R.id.imvSelect) {
            /**
             * 1、点击区分是否已开启
             * 2、点击后存储在本地
             *
             */
            boolean isReceive = SharedPreUtils.getBoolean("isReceivePush",true);
            // isReceive still holds the old value. If it was true, false is stored, the image
            // turns unselected and push is stopped below; if it was false, the reverse happens.
            SharedPreUtils.setBoolean("isReceivePush",!isReceive);
            initIsReceive();
            // 推送跟随开关
            if (isReceive) {
                JPushInterface.stopPush(getContext());
            } else {
                JPushInterface.resumePush(getContext());
            }
        }
    }

}
