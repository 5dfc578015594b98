/*
 * Result page for one platform: it sends the keyword to a REST endpoint 20 items per page and
 * shows the results in a two-column grid. A search from the host, or a pull-to-refresh, loads page
 * 1 and replaces the list. Load-more asks for currentPageIndex + 1 and appends. goodDetailList is
 * the same list the adapter renders, so each successful response changes it and then calls
 * notifyDataSetChanged. A tapped row is posted on the event bus with TO_JD_GOOD_DETAIL. Searches
 * with a non-empty keyword from the host or from refresh are also recorded as an analytics count
 * event.
 */
package com.ixredor.cps.page.searchresult.jd;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.brirolor.code.eventbus.bean.EventData;
import com.brirolor.code.http.RestClient;
import com.ixredor.cps.R;
import com.ixredor.cps.bean.jd.JdGoodDetail;
import com.ixredor.cps.page.searchresult.IGoodsDetail;
import com.ixredor.cps.page.searchresult.ILuckyResultPage;
import com.ixredor.global.bean.User;
import com.ixredor.global.bean.requestcallback.ResultDataListCallBack;
import com.ixredor.global.enums.EventAction;
import com.ixredor.global.enums.JpushEventID;
import com.ixredor.global.page.base.BaseProjectFragment;
import com.ixredor.global.util.CacheUtil;
import com.ixredor.global.util.ResultUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class JdSearchResultFragment extends BaseProjectFragment implements IGoodsDetail, ILuckyResultPage, OnRefreshListener {
    private ViewGroup vgEmpty;
    private SmartRefreshLayout srl;
    private RecyclerView rcv;
    private JdSearchResultAdapter adapter;
    private List<JdGoodDetail> goodDetailList = new ArrayList<>();
    /**
     * Last keyword sent. Load-more and refresh reuse it, and a change of keyword scrolls the
     * results to the top.
     */
    private String keyword;
    /**
     * Last page that loaded successfully. It is updated only in onSuccess, so a failed load-more
     * retries the same next page. For example, if page 3 fails, the index stays 2 and the next
     * load-more asks for 3 again.
     */
    private int currentPageIndex = 1;

    @Override
    protected Object setLayout() {
        return R.layout.fragment_goods_search_result;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        initViews();
        initListeners();
    }

    private void initViews() {
        rcv = findView(R.id.rcv);
        vgEmpty = findView(R.id.vgEmpty);
        srl = findView(R.id.srl);

        initAdapter();
    }

    private void initAdapter() {
        // Two columns, matching the adapter's even/odd padding.
        rcv.setLayoutManager(new GridLayoutManager(getContext(), 2));

        adapter = new JdSearchResultAdapter(goodDetailList, this);
        rcv.setAdapter(adapter);
    }

    private void initListeners() {
        srl.setOnRefreshListener(this);

        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more shows no loading dialog and keeps the current keyword.
                search(keyword, currentPageIndex + 1, false);
            }
        });
    }

    /**
     * Records a count event holding the keyword and the user id, with "0" when no user is cached.
     */
    private void setCountJEvent(String eventId, String keyWord) {
        CountEvent event = new CountEvent(eventId);
        event.addKeyValue("keyword", keyWord);

        User user = CacheUtil.getCacheUser();

        if (user != null) {
            event.addKeyValue("uid", String.valueOf(user.getId()));
        } else {
            event.addKeyValue("uid", "0");
        }

        JAnalyticsInterface.onEvent(getContext(), event);
    }

    @Override
    public void search(String keyword, boolean loading) {
        // Always restarts at page 1. onRefresh also comes through here, so a refresh with a
        // keyword records the event too.
        search(keyword, 1, loading);

        if (!TextUtils.isEmpty(keyword)) {
            setCountJEvent(JpushEventID.MANUAL_INPUT_SEARCH.eventId, keyword);
        }
    }

    private void search(final String keyword, final int pageIndex, boolean loading) {
        // Compared before this.keyword is overwritten. TextUtils.equals treats two nulls as equal.
        // For example, "a" followed by "b" scrolls to the top, while a load-more with the same
        // keyword keeps the position.
        final boolean toTop = !TextUtils.equals(keyword, this.keyword);
        this.keyword = keyword;

        if (TextUtils.isEmpty(keyword)) {
            // An empty keyword sends no request. It only ends the pull-to-refresh or load-more and
            // shows a prompt.
            srl.finishRefresh();
            srl.finishLoadMore();
            showShort("请先输入关键词或链接");
            return;
        }

        // The request is built fresh each call: page index, page size 20 and keyword. The loading
        // flag decides whether a loading indicator shows.
        RestClient.builder()
                .exitPageAutoCancel(this)
                .loading(loading, getContext())
                .url("https://www.shop.example//lucky/jd/searchGoodsDetail")
                .param("pageIndex", pageIndex)
                .param("pageSize", 20)
                .param("keyword", keyword)
                .callback(new ResultDataListCallBack<JdGoodDetail>(JdGoodDetail.class) {
                    @Override
                    public void onSuccess(List<JdGoodDetail> dataList) {
                        // An empty first page shows the empty state. An empty load-more page
                        // keeps the rows that were already loaded.
                        if (pageIndex == 1 && (dataList == null || dataList.size() == 0)) {
                            vgEmpty.setVisibility(View.VISIBLE);
                            rcv.setVisibility(View.GONE);
                        } else {
                            vgEmpty.setVisibility(View.GONE);
                            rcv.setVisibility(View.VISIBLE);
                        }

                        // Recorded only here, so currentPageIndex always names the last page that
                        // actually arrived.
                        currentPageIndex = pageIndex;

                        // Page 1 replaces the list. Later pages append to it.
                        if (pageIndex == 1) {
                            goodDetailList.clear();
                        }

                        if (dataList != null) {
                            goodDetailList.addAll(dataList);
                        }
                        // The adapter reads this same list, so notifying is enough to redraw.
                        adapter.notifyDataSetChanged();

                        srl.finishRefresh();
                        srl.finishLoadMore();

                        if (toTop) {
                            rcv.scrollToPosition(0);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        Log.w(TAG, "onFail: " + errorMsg);
                        showShort(ResultUtil.getResultMsg(errorCode, errorMsg));

                        // Passing false marks the refresh or load-more as failed. The list and
                        // page index are left unchanged.
                        srl.finishRefresh(false);
                        srl.finishLoadMore(false);
                    }
                })
                .build()
                .get();
    }

    @Override
    public void toGoodsDetailPage(int position) {
        // The action and payload type are paired as LuckySearchResultFragment's subscriber
        // expects: TO_JD_GOOD_DETAIL with a JdGoodDetail.
        EventBus.getDefault().post(new EventData<>(EventAction.TO_JD_GOOD_DETAIL, goodDetailList.get(position)));
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reruns the current keyword from page 1 without a loading dialog. The layout's own
        // refresh indicator is finished in the callbacks.
        search(keyword, false);
    }
}
