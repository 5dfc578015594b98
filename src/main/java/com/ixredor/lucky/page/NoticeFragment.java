package com.ixredor.lucky.page;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixredor.global.page.base.BaseProjectFragment;
import com.ixredor.global.view.CustomToolBar;
import com.ixredor.lucky.R;
import com.ixredor.lucky.bean.Notice;

/**
 * 公告详情：标题栏显示公告标题，正文显示公告内容。由首页公告栏打开。
 */
public class NoticeFragment extends BaseProjectFragment implements View.OnClickListener {

    private CustomToolBar toolBal;
    private Notice notice;

    public static NoticeFragment newInstance(Notice notice) {
        Bundle args = new Bundle();
        args.putSerializable("notice", notice);
        NoticeFragment fragment = new NoticeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_notice;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        notice = (Notice) getArguments().getSerializable("notice");
        initViews();
        initListeners();
    }

    private void initViews() {
        toolBal = findView(R.id.toolBal);
        TextView tvContent = findView(R.id.tvContent);
        toolBal.setTitle(notice.getTitle());
        tvContent.setText(notice.getContent());
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == toolBal.getLeftBtn().getId()) {
            pop();
        }
    }
}
