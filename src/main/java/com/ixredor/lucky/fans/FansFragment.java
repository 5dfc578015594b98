/*
 * Shows the user's fans in a list: on bind it finds the views, wires the back button and requests
 * the list once. The success callback replaces the contents of fansList, which the inner adapter
 * reads for its row count and rows. It then refreshes the adapter and shows the empty text when
 * nothing came back. A failure only shows a toast and leaves the list as it was, and the back
 * button pops this page.
 */
package com.ixredor.lucky.fans;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirolor.code.http.RestClient;
import com.ixredor.global.bean.User;
import com.ixredor.global.bean.requestcallback.ResultDataListCallBack;
import com.ixredor.global.page.base.BaseProjectFragment;
import com.ixredor.global.util.ResultUtil;
import com.ixredor.global.view.CustomToolBar;
import com.ixredor.lucky.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的粉丝：列出 /person/getFansList 返回的用户 (昵称、手机号)。由"我的"页打开。
 */
public class FansFragment extends BaseProjectFragment implements View.OnClickListener {

    private CustomToolBar toolBal;
    private TextView tvEmpty;
    /**
     * Final and only ever cleared and refilled, so the adapter always reads this same list object.
     */
    private final List<User> fansList = new ArrayList<>();
    /**
     * Created with the fragment, before any view exists; initViews attaches it to the
     * RecyclerView.
     */
    private final FansAdapter adapter = new FansAdapter();

    @Override
    protected Object setLayout() {
        return R.layout.fragment_fans;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        // Views come first because the listener setup and the request callback use toolBal and
        // tvEmpty.
        initViews();
        initListeners();
        // The fetch runs each time the view is created; this class has no other refresh trigger.
        refresh();
    }

    private void initViews() {
        toolBal = findView(R.id.toolBal);
        toolBal.setTitle(getString(R.string.fans_title));
        tvEmpty = findView(R.id.tvEmpty);
        RecyclerView rcv = findView(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(getContext()));
        rcv.setAdapter(adapter);
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
    }

    private void refresh() {
        RestClient.builder()
                .exitPageAutoCancel(this)
                .loading(getContext())
                .url("https://www.shop.example//person/getFansList")
                .callback(new ResultDataListCallBack<User>(User.class) {
                    @Override
                    public void onSuccess(List<User> list) {
                        // Clearing before adding makes a second response replace the rows instead
                        // of appending them. For example, a null list gives 0 rows with tvEmpty
                        // shown, while 3 users give 3 rows with tvEmpty hidden.
                        fansList.clear();
                        if (list != null) {
                            fansList.addAll(list);
                        }
                        // A full refresh, because the contents were replaced as a whole.
                        adapter.notifyDataSetChanged();
                        tvEmpty.setVisibility(fansList.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        showShort(ResultUtil.getResultMsg(code, msg));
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

    /**
     * A non-static inner class, so it reads the fragment's fansList directly; getItemCount and
     * onBindViewHolder therefore always see the same list.
     */
    private class FansAdapter extends RecyclerView.Adapter<FansAdapter.MyViewHolder> {

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fans, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // position stays below fansList.size() because getItemCount returns that size.
            User fans = fansList.get(position);
            holder.tvNickName.setText(fans.getNickname());
            holder.tvPhone.setText(fans.getPhone());
        }

        @Override
        public int getItemCount() {
            return fansList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tvNickName;
            private TextView tvPhone;

            MyViewHolder(View itemView) {
                super(itemView);
                tvNickName = itemView.findViewById(R.id.tvNickName);
                tvPhone = itemView.findViewById(R.id.tvPhone);
            }
        }
    }
}
