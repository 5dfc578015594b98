/*
 * Shows a text promotion taken from the arguments, plus a WeChat contact read from the global
 * config, and copies that contact to the clipboard when its row is tapped. The config comes from
 * CacheUtil when cached; otherwise it is fetched, cached and then shown. The toolbar's left button
 * pops the page.
 */
package com.ixredor.lucky.page.promotioninfo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brirolor.code.http.RestClient;
import com.brirolor.code.mvp.view.base.BaseFragment;
import com.brirolor.code.utils.ClipboardUtil;
import com.brirolor.code.utils.log.LogUtil;
import com.ixredor.global.bean.GlobalInfo;
import com.ixredor.global.bean.requestcallback.ResultDataCallBack;
import com.ixredor.global.util.CacheUtil;
import com.ixredor.global.view.CustomToolBar;
import com.ixredor.lucky.R;
import com.ixredor.lucky.bean.PromotionInfo;

public class PromotionDetailFragment extends BaseFragment implements View.OnClickListener {
    private TextView tvText;
    private CustomToolBar toolBal;
    private TextView tvWeChat;

    @Override
    protected Object setLayout() {
        return R.layout.fragment_promotion_detail;
    }


    /**
     * The info is stored under the key promotionInfo, the same key onBindView reads it back with,
     * so the page must be built through this method.
     */
    public static PromotionDetailFragment newInstance(PromotionInfo promotionInfo) {
        Bundle args = new Bundle();
        args.putSerializable("promotionInfo", promotionInfo);
        PromotionDetailFragment fragment = new PromotionDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private PromotionInfo promotionInfo;

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {
        // The arguments must exist and hold the info; the title and text lines below dereference
        // it.
        promotionInfo = (PromotionInfo) getArguments().getSerializable("promotionInfo");
        initViews();
        initListeners();
        toolBal.setTitle(promotionInfo.getTitle());
        tvText.setText(promotionInfo.getText());
        getConfig();
    }

    private void initViews() {
        toolBal = findView(R.id.toolBal);
        tvText = findView(R.id.tvText);
        tvWeChat = findView(R.id.tvWeChat);
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        findView(R.id.vgWeChat).setOnClickListener(this);
    }

    /**
     * Until the fetch succeeds tvWeChat keeps its layout text, and a failure leaves it so, with a
     * toast and a warning log.
     */
    private void getConfig() {
        GlobalInfo globalInfo = CacheUtil.getCacheGlobalInfo();
        if (globalInfo != null) {
            tvWeChat.setText(globalInfo.getWechat());
        } else {
            RestClient.builder()
                    .exitPageAutoCancel(this)
                    .url("https://www.app.example//app/searchGlobalInfo")
                    .param("packageName", getContext().getPackageName())
                    .callback(new ResultDataCallBack<GlobalInfo>(GlobalInfo.class) {
                        @Override
                        public void onSuccess(GlobalInfo globalInfo) {
                            CacheUtil.cacheGlobalInfo(globalInfo);
                            tvWeChat.setText(globalInfo.getWechat());
                        }

                        @Override
                        public void onFail(int code, String resultDesc) {
                            showShort("获取配置信息失败");
                            LogUtil.w(TAG, "getConfig onFail: " + resultDesc);
                        }
                    })
                    .build()
                    .get();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (v.getId() == R.id.vgWeChat) {
            // Copies whatever tvWeChat shows at tap time, so before the config arrives it copies
            // the layout's own text.
            ClipboardUtil.setClipboard(tvWeChat.getText().toString(), getContext());
            showShort("复制成功");
        }
    }
}
