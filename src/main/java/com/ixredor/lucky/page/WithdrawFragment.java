/*
 * A withdrawal screen that loads the balance and the payout account, lets the user type an amount
 * or fill in the full balance, and submits a withdrawal request. searchInfos chains two requests,
 * earnings info and then withdraw info, and only after both succeed does it store earningsInfo and
 * fill the labels. It runs silently from onResume and onVisible, and with a loading dialog when a
 * button finds earningsInfo still missing. earningsInfo is the state that inputAllPrice and
 * requestWithdraw depend on. A successful withdrawal posts REFRESH_BALANCE and replaces this page
 * with FeeFragment.
 */
package com.ixredor.lucky.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolor.code.eventbus.bean.EventData;
import com.brirolor.code.http.RestClient;
import com.ixredor.global.bean.requestcallback.ResultDataCallBack;
import com.ixredor.global.enums.EventAction;
import com.ixredor.global.page.base.BaseProjectFragment;
import com.ixredor.global.util.ResultUtil;
import com.ixredor.global.view.CustomToolBar;
import com.ixredor.lucky.R;
import com.ixredor.lucky.bean.EarningsInfo;
import com.ixredor.lucky.bean.WithdrawInfo;
import com.ixredor.lucky.enums.WithdrawType;
import com.ixredor.lucky.page.setting.WithdrawSettingFragment;
import com.ixredor.lucky.wallet.FeeFragment;

import org.greenrobot.eventbus.EventBus;

public class WithdrawFragment extends BaseProjectFragment implements View.OnClickListener {
    private CustomToolBar toolBal;
    private EditText edtPrice;
    private TextView tvBalance;
    private TextView tvZhifubaoAccount, tvZhifubaoName;
    /**
     * Null until both requests in searchInfos succeed. It is assigned only there and is never
     * cleared, so after that it holds the last loaded balance.
     */
    private EarningsInfo earningsInfo;

    @Override
    protected Object setLayout() {
        return R.layout.fragment_withdraw;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        initViews();
        initListeners();
    }


    /**
     * Both this hook and onVisible refresh without a loading dialog whenever they fire, so the
     * labels pick up account edits made in WithdrawSettingFragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        searchInfos(false);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        searchInfos(false);
    }

    private void initViews() {
        toolBal = findView(R.id.toolBal);
        edtPrice = findView(R.id.edtPrice);
        tvBalance = findView(R.id.tvBalance);
        tvZhifubaoAccount = findView(R.id.tvZhifubaoAccount);
        tvZhifubaoName = findView(R.id.tvZhifubaoName);
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        findView(R.id.btnEdit).setOnClickListener(this);
        findView(R.id.btnWithdraw).setOnClickListener(this);
        findView(R.id.btnAll).setOnClickListener(this);
    }

    /**
     * If the balance is not loaded yet, it shows a toast and reloads with a dialog, and the user
     * must tap again. Otherwise the field is filled with the balance's string form.
     */
    private void inputAllPrice() {
        if (earningsInfo == null) {
            showShort("获取余额信息失败，请重试");
            searchInfos(true);
            return;
        }
        edtPrice.setText(String.valueOf(earningsInfo.getBalance()));
    }

    /**
     * Checks run in order: empty text, balance loaded, amount parses, amount not above balance.
     * For example, "20" against a balance of 15.5 is rejected. Only the upper limit is checked
     * here, so a value such as 0 passes and is sent to the server.
     */
    private void requestWithdraw() {
        if (TextUtils.isEmpty(edtPrice.getText().toString())) {
            showShort("请输入提现金额");
            return;
        }
        if (earningsInfo == null) {
            showShort("获取余额信息失败，请重试");
            searchInfos(true);
            return;
        }
        double price;
        try {
            // Double.parseDouble trims surrounding spaces and accepts forms such as "1e2" (which
            // gives 100). Text like "abc" throws and is reported as a wrong amount.
            price = Double.parseDouble(edtPrice.getText().toString());
        } catch (NumberFormatException e) {
            showShort("请输入正确的金额");
            return;
        }
        if (price > earningsInfo.getBalance()) {
            showShort("余额不足，请输入正确的金额");
            return;
        }
        // Posts the parsed amount together with the ZHI_FU_BAO type code while a loading dialog is
        // shown. On success it notifies balance listeners through EventBus before leaving the
        // page.
        RestClient.builder().exitPageAutoCancel(this)
                .loading(getContext())
                .url("https://www.shop.example//wallet/requestWithdraw")
                .param("price", price)
                .param("type", WithdrawType.ZHI_FU_BAO.code)
                .callback(new ResultDataCallBack<Boolean>(Boolean.class) {
                    @Override
                    public void onSuccess(Boolean result) {
                        showLong("申请成功，请耐心等待，一天之内会处理完成");
                        EventBus.getDefault().post(new EventData<>(EventAction.REFRESH_BALANCE, null));
                        // startWithPop opens FeeFragment and removes this fragment, so pressing
                        // back does not return to the withdrawal form.
                        startWithPop(FeeFragment.newInstance(1));
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        showShort(ResultUtil.getResultMsg(code, msg));
                    }
                }).build().post();
    }

    /**
     * isLoading controls the dialog for the first request only. The nested request never shows
     * one.
     */
    private void searchInfos(boolean isLoading) {
        RestClient.builder().exitPageAutoCancel(this)
                .loading(getContext(), isLoading)
                .url("https://www.shop.example//wallet/searchEarningsInfo")
                .callback(new ResultDataCallBack<EarningsInfo>(EarningsInfo.class) {
                    @Override
                    public void onSuccess(EarningsInfo info) {
                        // The second request runs only inside the first one's success. If it
                        // fails, earningsInfo stays unset even though the earnings call worked.
                        RestClient.builder().exitPageAutoCancel(WithdrawFragment.this)
                                .url("https://www.shop.example//person/getWithdrawInfo")
                                .callback(new ResultDataCallBack<WithdrawInfo>(WithdrawInfo.class) {
                                    @Override
                                    public void onSuccess(WithdrawInfo withdrawInfo) {
                                        earningsInfo = info;
                                        tvBalance.setText(String.valueOf(info.getBalance()));
                                        // A null withdrawInfo, or a null field in it, leaves the
                                        // previous label text in place instead of clearing it.
                                        if (withdrawInfo != null) {
                                            if (withdrawInfo.getZhifubaoAccount() != null) {
                                                tvZhifubaoAccount.setText(withdrawInfo.getZhifubaoAccount());
                                            }
                                            if (withdrawInfo.getZhifubaoName() != null) {
                                                tvZhifubaoName.setText(withdrawInfo.getZhifubaoName());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFail(int code, String msg) {
                                        showShort(ResultUtil.getResultMsg(code, msg));
                                    }
                                }).build().get();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        showShort(ResultUtil.getResultMsg(code, msg));
                    }
                }).build().post();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The toolbar's back button is matched by its runtime id, and clicking it pops this
        // fragment.
        if (id == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (id == R.id.btnEdit) {
            start(new WithdrawSettingFragment());

        } else if (id == R.id.btnWithdraw) {
            requestWithdraw();

        } else if (id == R.id.btnAll) {
            inputAllPrice();

        }
    }
}
