/*
 * Shows paged search results for a keyword in a two-column grid inside a pull-to-refresh layout.
 * The public search entry point requests page 1 and then logs an analytics count event.
 * Pull-to-refresh repeats that search with the stored keyword, and load-more asks for the page
 * after currentPageIndex. Results go into goodDetailList, which is the same list instance the
 * adapter renders, so each response changes that list in place and then notifies the adapter. Taps
 * on a cell come back through IGoodsDetail and are forwarded as an EventBus event that carries the
 * tapped item.
 */
package com.ixredor.cps.page.searchresult.taobao;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.ixredor.cps.bean.taobao.TaobaoGoodDetail;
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

public class TaoBaoSearchResultFragment extends BaseProjectFragment implements IGoodsDetail, ILuckyResultPage,OnRefreshListener {
    private SmartRefreshLayout srl;
    private RecyclerView rcv;
    private ViewGroup vgEmpty;
    private TaobaoSearchResultAdapter adapter;
    /**
     * Shared with the adapter by reference; it is only cleared or appended in place, so the
     * adapter always reads the current results.
     */
    private List<TaobaoGoodDetail> goodDetailList = new ArrayList<>();
    /**
     * The last keyword passed to search, stored even when empty, so refresh and load-more reuse
     * it.
     */
    private String keyword;
    /**
     * The last page that loaded successfully; only the success callback moves it, so a failed
     * load-more asks for the same page number again next time.
     */
    private int currentPageIndex=1;

    @Override
    protected Object setLayout() {
        return R.layout.fragment_goods_search_result;
    }

    @Override
    protected void onBindView(Bundle bundle, View view) {
        // Views must be looked up first, because initListeners attaches listeners to srl.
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
        rcv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new TaobaoSearchResultAdapter(goodDetailList, this);
        rcv.setAdapter(adapter);
    }

    private void initListeners() {
        srl.setOnRefreshListener(this);
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                search(keyword, currentPageIndex + 1, false);
            }
        });
    }


    /**
     * Builds a JAnalytics count event with the keyword and the cached user's id, and sends uid "0"
     * when no user is cached.
     */
    private void setCountJEvent(String eventID, String keyWord) {
        CountEvent countEvent = new CountEvent(eventID);
        countEvent.addKeyValue("keyword", keyWord);
        User cacheUser = CacheUtil.getCacheUser();
        if (cacheUser != null) {
            countEvent.addKeyValue("uid", String.valueOf(cacheUser.getId()));
        } else {
            countEvent.addKeyValue("uid", "0");
        }
        JAnalyticsInterface.onEvent(getContext(), countEvent);
    }

    @Override
    public void search(String keyword,boolean isShowLoading) {
        // Always starts over at page 1; refresh also comes through here, so every pull-to-refresh
        // with a non-empty keyword logs another manual-search event.
        search(keyword,1,isShowLoading);
        if (!TextUtils.isEmpty(keyword)){
            setCountJEvent(JpushEventID.MANUAL_INPUT_SEARCH.eventId, keyword);
        }
    }

    private void search(String keyword,final int pageIndex, boolean isShowLoading) {
        // Compared against the previous keyword before it is overwritten: a new keyword scrolls
        // the grid to the top once results arrive, while load-more and refresh pass the same
        // keyword and keep the scroll position.
        final boolean isScrollToTop = !TextUtils.equals(keyword, this.keyword);
        this.keyword=keyword;
        // An empty keyword sends no request; both the refresh and load-more indicators are stopped
        // so neither keeps spinning.
        if (TextUtils.isEmpty(keyword)){
            srl.finishRefresh();
            srl.finishLoadMore();
            showShort("请先输入关键词或链接");
            return;
        }
        // Requests 20 items per page. The callback uses the captured pageIndex, so a load-more
        // from page 3 sends pageIndex 4 and makes 4 the current page only on success.
        RestClient.builder().exitPageAutoCancel(this).loading(isShowLoading, getContext())
                .url("https://www.cps-shop.example//lucky/taobao/searchGoodsDetail")
                .param("pageIndex", pageIndex)
                .param("pageSize", 20)
                .param("keyword", keyword)
                .callback(new ResultDataListCallBack<TaobaoGoodDetail>(TaobaoGoodDetail.class) {
                    @Override
                    public void onSuccess(List<TaobaoGoodDetail> data) {
                        // The empty view appears only when the first page is empty; an empty later
                        // page leaves the existing results visible.
                        if (pageIndex == 1 && (data==null||data.size()==0)){
                            vgEmpty.setVisibility(View.VISIBLE);
                            rcv.setVisibility(View.GONE);
                        }else {
                            vgEmpty.setVisibility(View.GONE);
                            rcv.setVisibility(View.VISIBLE);
                        }

                        currentPageIndex = pageIndex;
                        // Page 1 replaces the list, and any later page appends to it.
                        if (pageIndex == 1) {
                            goodDetailList.clear();
                        }
                        if (data != null) {
                            goodDetailList.addAll(data);
                        }
                        adapter.notifyDataSetChanged();
                        // Both indicators are finished because the same callback serves refresh
                        // and load-more.
                        srl.finishRefresh();
                        srl.finishLoadMore();

                        //关键词变化时，需要滚动到顶部
                        if (isScrollToTop) {
                            rcv.scrollToPosition(0);
                        }


                    }

                    @Override
                    public void onFail(int errorCode, String resultMsg) {
                        showShort(ResultUtil.getResultMsg(errorCode, resultMsg));
                        // Passing false ends the indicators in their failed state; the list and
                        // currentPageIndex are left unchanged.
                        srl.finishRefresh(false);
                        srl.finishLoadMore(false);

                    }
                })
                .build()
                .get();
    }

    @Override
    public void toGoodsDetailPage(int position) {
        // The position comes from the adapter's click listener and indexes the same shared list.
        EventBus.getDefault().post(new EventData<>(EventAction.TO_TAOBAO_GOOD_DETAIL,goodDetailList.get(position)));
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        search(keyword, false);
    }


}
