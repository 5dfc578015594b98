/*
 * Fetches the list of activities from the server and shows it in a pull-to-refresh list; tapping
 * an entry opens a web page, a video or a notice depending on its type. onBindView finds the
 * views, builds the adapter over activeInfoList and attaches listeners before the first refresh,
 * and the response callbacks rely on that because they use srl and mAdapter. The same list
 * instance is shared with ActiveAdapter, so each response refills it in place instead of replacing
 * it.
 */
package com.ixredor.lucky.page.active;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brirolor.code.http.RestClient;
import com.brirolor.code.utils.log.LogUtil;
import com.ixredor.global.bean.requestcallback.ResultDataListCallBack;
import com.ixredor.global.page.ToolBarWebFragment;
import com.ixredor.global.page.base.BaseProjectFragment;
import com.ixredor.global.view.CustomToolBar;
import com.ixredor.lucky.R;
import com.ixredor.lucky.bean.ActiveInfo;
import com.ixredor.lucky.page.video.VideoActivity;

import java.util.ArrayList;
import java.util.List;

public class ActiveListFragment extends BaseProjectFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ActiveAction
{
    private  CustomToolBar toolBal;//标题栏

    private SwipeRefreshLayout srl;
    private RecyclerView rcv;
    private ActiveAdapter mAdapter;
    /**
     * Owned by this fragment and read by mAdapter; only the success callback in refresh changes
     * it.
     */
    private List<ActiveInfo> activeInfoList = new ArrayList<>();

    @Override
    protected Object setLayout()
    {
        return R.layout.fragment_active_list;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView)
    {
        initViews();
        initListeners();
        // Loads once when the view is bound; later loads come from a pull on srl through
        // onRefresh.
        refresh();
    }

    private void initViews()
    {
        toolBal = findView(R.id.toolBal);

        srl = findView(R.id.srl);
        rcv = findView(R.id.rcv);
        initAdapter();
    }

    private void initAdapter()
    {
        mAdapter = new ActiveAdapter(activeInfoList, this);
        rcv.setLayoutManager(new LinearLayoutManager(getContext()));
        rcv.setAdapter(mAdapter);
    }

    private void initListeners()
    {
        toolBal.getLeftBtn().setOnClickListener(this);
        srl.setOnRefreshListener(this);
    }


    private void refresh()
    {
        RestClient.builder()
                .exitPageAutoCancel(this)
                .url("https://www.shop.example//active/getAllActive")
                .callback(new ResultDataListCallBack<ActiveInfo>(ActiveInfo.class)
                {
                    @Override
                    public void onSuccess(List<ActiveInfo> activeInfos)
                    {
                        srl.setRefreshing(false);
                        // Clearing first means a null response leaves an empty list rather than
                        // the previous entries, and the following notifyDataSetChanged redraws
                        // every row.
                        activeInfoList.clear();
                        if(activeInfos != null)
                            activeInfoList.addAll(activeInfos);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(int code, String errorMsg)
                    {
                        // The spinner is stopped on failure as well, otherwise it would stay
                        // visible; the list keeps whatever it showed before.
                        srl.setRefreshing(false);
                        LogUtil.w(TAG,"refresh onFail: " + errorMsg);
                        showShort("获取信息失败");
                    }
                })
                .build()
                .get();
    }

    @Override
    public void onClick(View v)
    {
        // Only the toolbar's left button is registered with this listener, and it closes the page.
        if (v.getId() == toolBal.getLeftBtn().getId())
        {
            pop();
        }

    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh()
    {
        refresh();
    }

    @Override
    public void onClickActive(ActiveInfo activeInfo)
    {
        // Type 0 opens its h5_url in a web page titled with the entry's title, type 1 starts
        // VideoActivity with its video_url and a fixed title, and any other type only shows a
        // short toast.
        if(activeInfo.getType() == 0)
        {
            start(ToolBarWebFragment.create(activeInfo.getH5_url(),activeInfo.getTitle()));
        }else if(activeInfo.getType() == 1)
        {
            startActivity(VideoActivity.newInstance(getContext(),activeInfo.getVideo_url(),"使用说明"));
        }else
        {
            showShort("开发中");
        }

    }
}
