/*
 * Lists the promotions for this app and opens the page that matches each one's share type.
 * onBindView sets up the RecyclerView with an adapter over promotionInfoList and then fetches the
 * list once. The adapter reports taps back through select, which reads that same list by position,
 * so the rows and the list must stay in step.
 */
package com.ixredor.lucky.page.promotioninfo;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirolor.code.http.RestClient;
import com.brirolor.code.utils.log.LogUtil;
import com.ixredor.global.bean.requestcallback.ResultDataListCallBack;
import com.ixredor.global.page.base.BaseProjectFragment;
import com.ixredor.global.util.ResultUtil;
import com.ixredor.global.view.CustomToolBar;
import com.ixredor.lucky.R;
import com.ixredor.lucky.bean.PromotionInfo;

import java.util.ArrayList;
import java.util.List;

public class PromotionInfoFragment extends BaseProjectFragment implements View.OnClickListener, IPromotionInfoPage {
    private CustomToolBar toolBal;
    private RecyclerView rcv;

    @Override
    protected Object setLayout() {
        return R.layout.fragment_promotion_info;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {
        initViews();
        initListeners();
        refresh();
    }

    private void initViews() {
        toolBal = findView(R.id.toolBal);
        rcv = findView(R.id.rcv);
        initAdapter();
    }

    private PromotionAdapter adapter;
    /**
     * The adapter holds this same list instance, so it has to be changed in place rather than
     * reassigned.
     */
    private List<PromotionInfo> promotionInfoList = new ArrayList<>();

    private void initAdapter() {
        adapter = new PromotionAdapter(promotionInfoList, this);
        rcv.setLayoutManager(new LinearLayoutManager(getContext()));
        rcv.setAdapter(adapter);
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
    }

    private void refresh() {
        RestClient.builder()
                .exitPageAutoCancel(this)
                .url("https://www.app.example//promotion/getPromotionInfo")
                .param("packageName", getContext().getPackageName())
                .callback(new ResultDataListCallBack<PromotionInfo>(PromotionInfo.class) {
                    @Override
                    public void onSuccess(List<PromotionInfo> list) {
                        // Clearing before adding keeps a repeated fetch from doubling the rows; a
                        // null list leaves the page empty.
                        promotionInfoList.clear();
                        if (list != null) {
                            promotionInfoList.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(int code, String resultDesc) {
                        // On failure the old rows stay, and ResultUtil turns the code into a
                        // message.
                        showShort(ResultUtil.getResultMsg(code, resultDesc));
                        LogUtil.w(TAG, "getConfig onFail: " + resultDesc);
                    }
                })
                .build()
                .get();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == toolBal.getLeftBtn().getId()) {
            pop();
        }
    }

    @Override
    public void select(int position) {
        // The position comes from the adapter's bound row and indexes the same list the adapter
        // shows.
        PromotionInfo promotionInfo = promotionInfoList.get(position);
        // A shareType of 1 opens the poster page and 2 the text detail page; any other value only
        // shows a toast.
        if (promotionInfo.getShareType() == 1) {
            start(PosterFragment.newInstance(promotionInfo));
        } else if (promotionInfo.getShareType() == 2) {
            start(PromotionDetailFragment.newInstance(promotionInfo));
        } else {
            showShort("未支持的类型");
        }
    }
}
