/*
 * Shows an instructions page whose text and video buttons open content described by a server
 * response. On bind it wires the buttons and requests the instructions data with a loading
 * indicator. The request is cancelled when the page exits. A successful result is stored in
 * instructionsInfo. A failed request shows a toast and leaves the page. Until the result arrives,
 * both buttons only show a "please retry" toast.
 */
package com.ixredor.lucky.page.guide;

import android.os.Bundle;
import android.view.View;

import com.brirolor.code.http.RestClient;
import com.brirolor.code.utils.SharedPreUtils;
import com.ixredor.global.bean.requestcallback.ResultDataCallBack;
import com.ixredor.global.page.ToolBarWebFragment;
import com.ixredor.global.page.base.BaseProjectFragment;
import com.ixredor.global.view.CustomToolBar;
import com.ixredor.lucky.R;
import com.ixredor.lucky.bean.InstructionsInfo;
import com.ixredor.lucky.page.video.VideoActivity;

/**
 * 使用说明页
 */
public class GuideFragment extends BaseProjectFragment implements View.OnClickListener {

    private CustomToolBar toolBal;
    private InstructionsInfo instructionsInfo;//使用说明信息bean

    @Override
    protected Object setLayout() {
        return R.layout.fragment_guide;
    }


    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {


        toolBal = findView(R.id.toolBal);

        toolBal.getLeftBtn().setOnClickListener(this);
        findView(R.id.btnConfirm).setOnClickListener(this);
        findView(R.id.btnText).setOnClickListener(this);
        findView(R.id.btnVideo).setOnClickListener(this);

        // exitPageAutoCancel(this) ties the request to this fragment, so leaving the page cancels
        // it.
        RestClient.builder()
                .loading(getContext())
                .exitPageAutoCancel(this)
                .url("https://www.shop.example//app/getInstructionsInfo")
                .callback(new ResultDataCallBack<InstructionsInfo>(InstructionsInfo.class) {
                    @Override
                    public void onSuccess(InstructionsInfo result) {
                        instructionsInfo = result;
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        showShort("获取信息失败");
                        pop();
                    }
                })
                .build().get();

    }


    private void toTextPage() {

        // The request is asynchronous, so a tap before onSuccess finds null here; this guard stops
        // a null dereference.
        if (instructionsInfo == null) {
            showShort("获取信息中，请稍后重试");
            return;
        }

        start(ToolBarWebFragment.create(instructionsInfo.getH5PageUrl(), "使用说明"));

    }


    private void toVideoPage() {


        if (instructionsInfo == null) {
            showShort("获取信息中，请稍后重试");
            return;
        }

        startActivity(VideoActivity.newInstance(getContext(),instructionsInfo.getVideoUrl(),"使用说明"));
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (id == R.id.btnConfirm) {
            // Only the confirm button records the "isKnownUse" flag; the back button pops without
            // setting it.
            SharedPreUtils.setBoolean("isKnownUse", true);
            pop();
        } else if (id == R.id.btnText) {

            toTextPage();
        } else if (id == R.id.btnVideo) {

            toVideoPage();

        }
    }
}
