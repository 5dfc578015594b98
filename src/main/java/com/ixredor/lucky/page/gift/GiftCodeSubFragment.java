/*
 * Shows one tab of the user's gift codes, filtered by a GiftCodeStatus passed in the fragment
 * arguments, with pull-to-refresh and load-more, and fetches the QR content for a tapped coupon.
 * newInstance stores the status, onBindView reads it back before building the views, and the first
 * request is made in onLazyInitView. Every response replaces the contents of welfareCodeList, the
 * list the adapter also holds, so both gestures reload the whole filtered list.
 */
package com.ixredor.lucky.page.gift;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.brirolor.code.http.RestClient;
import com.ixredor.global.bean.requestcallback.ResultDataCallBack;
import com.ixredor.global.bean.requestcallback.ResultDataListCallBack;
import com.ixredor.global.page.base.BaseProjectFragment;
import com.ixredor.global.util.ResultUtil;
import com.ixredor.lucky.R;
import com.ixredor.lucky.bean.MyWelfareCode;

import java.util.ArrayList;
import java.util.List;

public class GiftCodeSubFragment extends BaseProjectFragment implements View.OnClickListener, OnRefreshListener,GiftInterface {


    private SmartRefreshLayout srl;
    private RecyclerView rcv;
    private GiftCodeAdapter adapter;

    private List<MyWelfareCode> welfareCodeList = new ArrayList<>();

    private GiftCodeStatus giftCodeStatus;

    /**
     * Use this instead of the constructor: the status travels in the arguments under
     * "giftCodeStatus", which getBundleData reads back and refresh needs for its codeStatus
     * parameter.
     */
    public static GiftCodeSubFragment newInstance(GiftCodeStatus giftCodeStatus)
    {
        Bundle args = new Bundle();
        args.putSerializable("giftCodeStatus", giftCodeStatus);
        GiftCodeSubFragment subFragment = new GiftCodeSubFragment();
        subFragment.setArguments(args);
        return subFragment;
    }


    @Override
    protected Object setLayout() {
        return R.layout.fragment_gift_code_sub;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {

        getBundleData();
        initViews();

        initListeners();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // The first load is made here rather than in onBindView; refresh relies on srl, adapter
        // and giftCodeStatus, which onBindView sets.
        refresh();
        super.onLazyInitView(savedInstanceState);
    }

    private void getBundleData()
    {
        giftCodeStatus = (GiftCodeStatus) getArguments().getSerializable("giftCodeStatus");
    }

    private void initViews()
    {
        srl = findView(R.id.srl);
        rcv = findView(R.id.rcv);
        initAdapter();
    }

    private void initAdapter()
    {
        rcv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Load-more is passed as false, and the adapter shares welfareCodeList with this fragment.
        adapter = new GiftCodeAdapter(welfareCodeList,false,this);
        rcv.setAdapter(adapter);
    }

    private void initListeners()
    {
        srl.setOnRefreshListener(this);

        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more runs the same full request, since the request carries only codeStatus
                // and no page parameter.
                refresh();
            }
        });
    }

    private void refresh()
    {
        RestClient.builder()
                .exitPageAutoCancel(this)
                .url("https://www.shop.example//welfare/getMyCodeList")
                .param("codeStatus",giftCodeStatus.code)
                .callback(new ResultDataListCallBack<MyWelfareCode>(MyWelfareCode.class)
                {
                    @Override
                    public void onSuccess(List<MyWelfareCode> myWelfareCodes)
                    {
                        // Both finish calls run because either a pull-to-refresh or a load-more
                        // may have started this request.
                        welfareCodeList.clear();
                        welfareCodeList.addAll(myWelfareCodes);
                        adapter.notifyDataSetChanged();
                        srl.finishRefresh();
                        srl.finishLoadMore();

                    }

                    @Override
                    public void onFail(int code, String errorMsg)
                    {
                        showShort(ResultUtil.getResultMsg(code,errorMsg));
                        // Passing false ends either gesture as failed; the list keeps its previous
                        // contents, and the message shown is built by ResultUtil from the code and
                        // server text.
                        srl.finishRefresh(false);
                        srl.finishLoadMore(false);
                    }
                })
                .build()
                .get();
    }

    @Override
    public void onClick(View v)
    {
        v.getId();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout)
    {
        refresh();
    }

    /**
     * 查询二维码
     */
    @Override
    public void onClickQrCode(MyWelfareCode item)
    {
        // The QR content is fetched by the record's id on each tap, with a loading indicator, and
        // shown in a GiftQrCodeDialog only on success.
        RestClient.builder()
                .exitPageAutoCancel(this)
                .loading(getContext())
                .url("https://www.shop.example//welfare/getQrCode")
                .param("id",item.getId())
                .callback(new ResultDataCallBack<String>(String.class)
                {
                    @Override
                    public void onSuccess(String qrContent)
                    {
                        new GiftQrCodeDialog(getContext(),qrContent).show();
                    }

                    @Override
                    public void onFail(int code, String errorMsg)
                    {
                        showShort(ResultUtil.getResultMsg(code,errorMsg));
                    }
                }).build().get();
    }
}
