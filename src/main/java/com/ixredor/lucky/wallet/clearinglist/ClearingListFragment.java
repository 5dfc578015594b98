/*
 * Shows a paged list of clearing records from the last 180 days. Loading starts lazily in
 * onLazyInitView, which computes the time window and fetches page 1. Pull-to-refresh reloads page
 * 1, and load-more asks for the page after the last one that succeeded. Each success adds the raw
 * details to clearingDetailList and then rebuilds clearingItemList, the list shared with the
 * adapter, from all details. Details whose clearing time is null or shorter than 10 characters are
 * dropped before the adapter is notified. A failure shows a message and ends both indicators as
 * failed.
 */
package com.ixredor.lucky.wallet.clearinglist;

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
import com.brirolor.code.utils.TimeUtil;
import com.ixredor.global.bean.requestcallback.ResultDataListCallBack;
import com.ixredor.global.page.base.BaseProjectFragment;
import com.ixredor.global.util.ResultUtil;
import com.ixredor.lucky.R;
import com.ixredor.lucky.bean.ClearingDetail;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @description: 钱包记录
 */
public class ClearingListFragment extends BaseProjectFragment implements
        OnRefreshListener {

    private SmartRefreshLayout srl;
    private RecyclerView rcv;
    private ClearingListAdapter adapter;
    /**
     * The same instance is handed to the adapter, so it must be changed in place (clear/add) and
     * never reassigned.
     */
    private List<ClearingItem> clearingItemList = new ArrayList<>();
    /**
     * Holds every detail fetched so far across pages; it is the source each rebuild of
     * clearingItemList starts from.
     */
    private List<ClearingDetail> clearingDetailList = new ArrayList<>();
    /**
     * The last page that loaded successfully; it only changes in onSuccess, so a failed load-more
     * requests the same page number again.
     */
    private int currentPageIndex = 1;

    private String startTime;
    private String endTime;

    @Override
    protected Object setLayout() {
        return R.layout.fragment_clearing_list;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // The window must be set before the request because refresh sends startTime and endTime.
        // It is computed only here, so later pull-to-refresh calls reuse the same window.
        recalculateTime(0);
        refresh(1);
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        initViews();
        initListeners();
    }

    private void initViews() {
        srl = findView(R.id.srl);
        rcv = findView(R.id.rcv);
        initAdapter();
    }

    private void initAdapter() {
        rcv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ClearingListAdapter(clearingItemList, false);
        rcv.setAdapter(adapter);
    }

    private void initListeners() {
        srl.setOnRefreshListener(this);
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the page after the last one that loaded.
                refresh(currentPageIndex + 1);
            }
        });
    }

    /**
     * Sets the request window to the past 180 days: 180 * 24 * 60 * 60 * 1000L is 15,552,000,000
     * ms. The L keeps the product in long; in int it would exceed 2,147,483,647.
     */
    private void recalculateTime(int showDateType) {
        // the last 180 days
        startTime = TimeUtil.dateToyyyy_MM_dd_HH_mm_ss(new Date(System.currentTimeMillis() - 180 * 24 * 60 * 60 * 1000L));
        endTime = TimeUtil.dateToyyyy_MM_dd_HH_mm_ss(new Date());
    }

    private void refresh(int pageIndex) {
        // Issues a GET for up to 14 records of the given page within the startTime–endTime window,
        // and ties the request to this page through exitPageAutoCancel.
        RestClient.builder()
                .exitPageAutoCancel(this)
                .url("https://www.shop.example//wallet/searchClearingList")
                .param("pageIndex", pageIndex)
                .param("pageSize", 14)
                .param("startTime", startTime)
                .param("endTime", endTime)
                .callback(new ResultDataListCallBack<ClearingDetail>(ClearingDetail.class) {
                    @Override
                    public void onSuccess(List<ClearingDetail> data) {
                        // The page counter moves only once a page has actually arrived.
                        currentPageIndex = pageIndex;
                        // Page 1 replaces everything; any other page appends, so a load-more for
                        // page 2 adds its records after page 1's.
                        if (pageIndex == 1) {
                            clearingDetailList.clear();
                            clearingItemList.clear();
                        }
                        clearingDetailList.addAll(data);

                        // The whole item list is rebuilt from all details, not only from the new
                        // page.
                        recalculateData();

                        adapter.notifyDataSetChanged();
                        // Both indicators are finished, since either a refresh or a load-more may
                        // have started this request.
                        srl.finishRefresh();
                        srl.finishLoadMore();
                    }

                    @Override
                    public void onFail(int code, String message) {
                        showShort(ResultUtil.getResultMsg(code, message));
                        // Passing false marks the refresh or load-more as failed, and the loaded
                        // data is left as it was.
                        srl.finishRefresh(false);
                        srl.finishLoadMore(false);
                    }
                })
                .build()
                .get();
    }

    private void recalculateData() {
        clearingItemList.clear();
        for (ClearingDetail clearingDetail : clearingDetailList) {
            // skip entries without a usable clearing time
            try {
                // substring(0, 10) throws on a null time (NullPointerException) or on one shorter
                // than 10 characters (StringIndexOutOfBoundsException). Either case skips the
                // entry, and the substring result itself is discarded.
                clearingDetail.getClearing_time().substring(0, 10);
            } catch (Exception exception) {
                exception.printStackTrace();
                continue;
            }
            ClearingItem clearingItem = new ClearingItem();
            clearingItem.setGroup(false);
            clearingItem.setClearingDetail(clearingDetail);

            clearingItemList.add(clearingItem);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh always restarts from page 1, which clears the earlier pages on success.
        refresh(1);
    }

}
