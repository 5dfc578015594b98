/*
 * Shows the user's withdrawal requests as a paged list with pull-to-refresh and load-more. refresh
 * fetches a page of 20 from the server. It then either replaces or extends the list it shares with
 * the adapter and notifies the adapter. The fragment is also the adapter's IWithdrawHandle: a
 * delete asks for confirmation, posts a cancel request and reloads page 1 on success, and a
 * failure reason is shown in a tip dialog. The success callbacks touch adapter and srl, so
 * onBindView must have run before any response arrives.
 */
package com.ixredor.lucky.wallet.withdrawlist;

import android.os.Bundle;
import android.util.Log;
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
import com.brirolor.code.ui.tip.TipDialog;
import com.ixredor.global.bean.requestcallback.ResultDataCallBack;
import com.ixredor.global.bean.requestcallback.ResultDataListCallBack;
import com.ixredor.global.page.base.BaseProjectFragment;
import com.ixredor.global.util.ResultUtil;
import com.ixredor.lucky.R;
import com.ixredor.lucky.bean.WithdrawRequest;

import java.util.ArrayList;
import java.util.List;

public class WithdrawListFragment extends BaseProjectFragment implements OnRefreshListener, IWithdrawHandle {

    private SmartRefreshLayout srl;
    private RecyclerView rcv;
    private WithdrawListAdapter adapter;

    /**
     * Handed to the adapter once and afterwards only cleared or appended to, so the adapter's
     * reference stays valid.
     */
    private List<WithdrawRequest> withdrawRequestList = new ArrayList<>();
    /**
     * Highest page loaded successfully; it changes only on success, so after pages 1 and 2 load it
     * is 2, and if the request for page 3 fails it stays 2 and the next load-more retries page 3.
     */
    private int currentPageIndex = 1;


    @Override
    protected Object setLayout() {
        return R.layout.fragment_withdraw_list;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // Loads the first page before handing lazy initialisation to the superclass.
        refresh(1);
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    protected void onBindView(Bundle bundle, View v) {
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
        adapter = new WithdrawListAdapter(withdrawRequestList, this);
        rcv.setAdapter(adapter);
    }

    private void initListeners() {
        srl.setOnRefreshListener(this);
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Log.d(TAG, "loadMoreData: ");
                // Asks for the page after the last one that loaded, not after the last one
                // requested.
                refresh(currentPageIndex + 1);
            }
        });
    }

    /**
     * Serves both pull-to-refresh and load-more: page 1 replaces the list and any other page is
     * appended to it.
     */
    private void refresh(final int pageIndex) {
        RestClient.builder()
                .exitPageAutoCancel(this)
                .url("https://www.shop.example//wallet/searchWithdrawList")
                .param("pageIndex", pageIndex)
                .param("pageSize", 20)
                .callback(new ResultDataListCallBack<WithdrawRequest>(WithdrawRequest.class) {
                    @Override
                    public void onSuccess(List<WithdrawRequest> list) {
                        currentPageIndex = pageIndex;
                        // Example: with 40 rows loaded, a page-1 reply of 20 leaves 20 rows,
                        // whereas a page-3 reply of 20 brings the list to 60.
                        if (pageIndex == 1) {
                            withdrawRequestList.clear();
                        }
                        withdrawRequestList.addAll(list);
                        // A full rebind is used because the list may have been cleared as well as
                        // extended.
                        adapter.notifyDataSetChanged();
                        // The same callback ends either gesture, so both indicators are stopped
                        // without tracking which one started the request.
                        srl.finishRefresh();
                        srl.finishLoadMore();
                    }

                    @Override
                    public void onFail(int code, @Nullable String msg) {
                        showShort(ResultUtil.getResultMsg(code, msg));
                        // Passing false reports the refresh or load-more as failed instead of
                        // completed.
                        srl.finishRefresh(false);
                        srl.finishLoadMore(false);
                    }
                }).build().get();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refresh(1);
    }

    @Override
    public void delete(final WithdrawRequest withdrawRequest) {
        // Nothing is sent unless the user confirms the dialog.
        showTipDialog("是否取消该请求？", new TipDialog.TipClickCallBack() {
            @Override
            public void onConfirm() {
                RestClient.builder()
                        .exitPageAutoCancel(WithdrawListFragment.this)
                        .loading(getContext())
                        .url("https://www.shop.example//wallet/cancelWithdraw")
                        .param("withdrawRequestId", withdrawRequest.getId())
                        .callback(new ResultDataCallBack<Boolean>(Boolean.class) {
                            @Override
                            public void onSuccess(@Nullable Boolean cancelled) {
                                // A null or false reply counts as failure. Only an explicit true
                                // reloads page 1, which drops any later pages already shown and
                                // resets paging to 1.
                                if(cancelled!=null&&cancelled.equals(true)){
                                    refresh(1);
                                }else {
                                    showShort("取消失败");
                                }
                            }

                            @Override
                            public void onFail(int code, @Nullable String msg) {
                                showShort(ResultUtil.getResultMsg(code, msg));
                            }
                        }).build().post();
            }

            @Override
            public void onCancel() {

            }
        });

    }

    @Override
    public void showUnsuccessfulReason(WithdrawRequest withdrawRequest) {
        // The request's note becomes the dialog message; no callback is given, so closing it
        // triggers nothing further.
        showTipDialog(withdrawRequest.getNote(), null);
    }
}
