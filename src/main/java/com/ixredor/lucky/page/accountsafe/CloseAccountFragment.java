/*
 * Account-closure confirmation page. On bind it fetches a closure tip from the server and shows it
 * in tv. The back and cancel buttons both pop the page. Confirm moves on to
 * CloseAccountCodeFragment, where the actual closure request is sent.
 */
package com.ixredor.lucky.page.accountsafe;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brirolor.code.http.RestClient;
import com.ixredor.global.bean.requestcallback.ResultDataCallBack;
import com.ixredor.global.page.base.BaseProjectFragment;
import com.ixredor.global.view.CustomToolBar;
import com.ixredor.lucky.R;

public class CloseAccountFragment extends BaseProjectFragment implements View.OnClickListener {

    private CustomToolBar toolBal;
    private TextView tv;

    @Override
    protected Object setLayout() {
        return R.layout.fragment_close_account;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {

        initViews();
        initListeners();
        refresh();
    }

    private void refresh() {
        RestClient.builder()
                .exitPageAutoCancel(this)
                .loading(getContext())
                .url("https://shop.example//person/getCloseAccountTip")
                .callback(new ResultDataCallBack<String>(String.class){

                    @Override
                    public void onSuccess(String result) {
                        // A null result leaves whatever text the layout already shows.
                        if (result != null) {
                            tv.setText(result);
                        }
                    }

                    @Override
                    public void onFail(int reqCode, String msg) {
                        // The server message is shown as-is, not passed through ResultUtil as the
                        // other pages do.
                        showShort(msg);
                    }
                })
                .build()
                .get();
    }

    private void initViews() {
        toolBal = findView(R.id.toolBal);
        tv = findView(R.id.tv);
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        findView(R.id.btnCancel).setOnClickListener(this);
        findView(R.id.btnConfirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (id == R.id.btnCancel) {
            pop();
        } else if (id == R.id.btnConfirm) {
            // Confirm only moves to the verification step; no closure request is sent from this
            // page.
            start(new CloseAccountCodeFragment());
        }
    }
}
