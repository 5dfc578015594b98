/*
 * Shows one paged list of orders for the OrderSearchType passed in its arguments. Every request
 * goes through refresh. On success, page 1 replaces the list and any other page is appended to it.
 * Only a success advances currentPageIndex, so a failed load-more asks for the same next page
 * again. The first load happens in onLazyInitView, pull-to-refresh reloads page 1, and load-more
 * requests currentPageIndex + 1.
 */
package com.ixredor.cps.page.order;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.utils.TimeUtil;
import com.ixredor.cps.R;
import com.ixredor.cps.bean.jd.CpsOrder;
import com.ixredor.cps.enums.OrderSearchType;
import com.ixredor.global.bean.requestcallback.ResultDataListCallBack;
import com.ixredor.global.page.base.BaseProjectFragment;
import com.ixredor.global.util.ResultUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CpsOrderSubFragment extends BaseProjectFragment implements View.OnClickListener, OnRefreshListener {
    private RecyclerView rcv;
    private SmartRefreshLayout srl;
    private List<CpsOrder> orderList = new ArrayList<>();
    private CpsOrderAdapter adapter;
    private OrderSearchType orderSearchType;
    private int currentPageIndex = 1;
    public static CpsOrderSubFragment newInstance(OrderSearchType orderSearchType){
        Bundle arg = new Bundle();
        // This key must match the one read in getBundleData.
        arg.putSerializable("orderSearchType", orderSearchType);
        CpsOrderSubFragment fragment = new CpsOrderSubFragment();
        fragment.setArguments(arg);
        return fragment;
    }
    @Override
    protected Object setLayout() {
        return R.layout.fragment_cps_order_sub;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        getBundleData();
        initViews();
        initListeners();
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        // Loads currentPageIndex, which stays 1 until a request succeeds.
        refresh(currentPageIndex);
        super.onLazyInitView(savedInstanceState);
    }

    private void getBundleData() {
        // Arguments are set only by newInstance, so a fragment built any other way has nothing to
        // read here.
        orderSearchType = (OrderSearchType) getArguments().getSerializable("orderSearchType");
    }

    private void initViews() {
        srl = findView(R.id.srl);
        rcv = findView(R.id.rcv);
        initAdapter();
    }

    private void initAdapter() {
        rcv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter holds this same orderList, so refresh only changes the list and calls
        // notifyDataSetChanged.
        adapter = new CpsOrderAdapter(orderList, false);
        rcv.setAdapter(adapter);
    }

    private void initListeners() {
        srl.setOnRefreshListener(this);
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refresh(currentPageIndex + 1);
            }
        });
    }

    private void refresh(int pageIndex) {
        // Queries the window from 365 days ago until now, 20 orders per page. The L suffix keeps
        // the product in long: 1000 * 60 * 60 * 24 * 365 is 31,536,000,000, which is beyond the
        // int range.
        RestClient.builder()
                .exitPageAutoCancel(this)
                .url("https://api.shop.example//lucky/all/searchOrder")
                .param("pageIndex", pageIndex)
                .param("pageSize", 20)
                .param("startTime", TimeUtil.dateToyyyy_MM_dd_HH_mm_ss(new Date(System.currentTimeMillis()- 1000L * 60 * 60 * 24 * 365)))
                .param("endTime", TimeUtil.dateToyyyy_MM_dd_HH_mm_ss(new Date()))
                .param("type", orderSearchType.code)
                .callback(new ResultDataListCallBack<CpsOrder>(CpsOrder.class) {
                    @Override
                    public void onSuccess(List<CpsOrder> list) {
                        // pageIndex is captured for each request, so the index stored is the page
                        // this response answers.
                        currentPageIndex = pageIndex;
                        if (pageIndex == 1){
                            orderList.clear();
                        }
                        orderList.addAll(list);
                        adapter.notifyDataSetChanged();
                        // Both finish calls run on every result, because this one callback serves
                        // both the refresh gesture and the load-more gesture.
                        srl.finishRefresh();
                        srl.finishLoadMore();
                    }

                    @Override
                    public void onFail(int resultCode, String msg) {
                        showShort(ResultUtil.getResultMsg(resultCode, msg));
                        // Passing false reports the gesture as failed; currentPageIndex and the
                        // list stay as they were.
                        srl.finishRefresh(false);
                        srl.finishLoadMore(false);
                    }
                })
                .build()
                .get();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refresh(1);
    }
}
