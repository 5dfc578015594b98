/*
 * Fetches all TakeOut entries from the server and lists them through a TakeOutAdapter backed by
 * this fragment's own list. onBindView wires the views and listeners and then loads once, and
 * pull-to-refresh repeats the same request. The fragment is also the adapter's TakeOutAction, so a
 * tapped entry opens a TakeOutFragment for it, and the toolbar back button pops this page.
 */
package com.ixredor.lucky.page.takeout;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brirolor.code.http.RestClient;
import com.brirolor.code.utils.log.LogUtil;
import com.ixredor.global.bean.requestcallback.ResultDataListCallBack;
import com.ixredor.global.page.base.BaseProjectFragment;
import com.ixredor.global.util.ResultUtil;
import com.ixredor.global.view.CustomToolBar;
import com.ixredor.lucky.R;
import com.ixredor.lucky.bean.TakeOut;

import java.util.ArrayList;
import java.util.List;

public class TakeOutListFragment extends BaseProjectFragment implements SwipeRefreshLayout.OnRefreshListener, TakeOutAction, View.OnClickListener {
    private CustomToolBar toolBal;
    private SwipeRefreshLayout srl;
    private RecyclerView rcv;

    /**
     * This exact instance is given to the adapter and refresh changes it in place, so reassigning
     * it would leave the adapter on the old list.
     */
    private List<TakeOut> dataList = new ArrayList<>();
    private TakeOutAdapter mAdapter;

    @Override
    protected Object setLayout() {
        return R.layout.fragment_takeout_list;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState ,View rootView) {
        initViews();
        initListeners();
        // Runs after initAdapter, so the callback has mAdapter to notify.
        refresh();
    }

    private void initViews() {
        toolBal = findView(R.id.toolBal);
        srl = findView(R.id.srl);
        rcv = findView(R.id.rcv);

        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new TakeOutAdapter(dataList,this);
        rcv.setLayoutManager(new LinearLayoutManager(getContext()));
        rcv.setAdapter(mAdapter);
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);

        srl.setOnRefreshListener(this);
    }

    private void refresh() {
        RestClient.builder().exitPageAutoCancel(this)
                .url("https://www.shop.example//takeOut/getAll")
                .callback(new ResultDataListCallBack<TakeOut>(TakeOut.class) {
                    @Override
                    public void onSuccess(List<TakeOut> list) {
                        // Both outcomes stop the refresh spinner, whether the load was started by
                        // a pull or is the first load.
                        srl.setRefreshing(false);
                        // Clearing first makes each load replace the list rather than append to
                        // it, and a null list leaves the page empty.
                        dataList.clear();
                        if (list != null) {
                            dataList.addAll(list);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(int status, String msg) {
                        srl.setRefreshing(false);
                        LogUtil.w(TAG, "refresh onFail: " + msg);
                        showShort(ResultUtil.getResultMsg(status, msg));
                    }
                }).build().get();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == toolBal.getLeftBtn().getId()) {
            pop();
        }
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onClickTakeOut(TakeOut data) {
        // Each tap pushes a new detail page carrying the tapped entry.
        start(TakeOutFragment.create(data));
    }
}
