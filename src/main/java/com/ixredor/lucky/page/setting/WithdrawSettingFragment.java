/*
 * Loads and saves the user's withdrawal account details, and guards saving with an SMS
 * verification code. onBindView creates a 60-second countdown, binds the views, and fetches the
 * current details with a GET that prefills the fields. The get-code button posts the cached user's
 * phone number. On success it stores the returned messageId and starts the countdown, which locks
 * the button until it finishes. Save checks the inputs locally, then posts the phone, messageId,
 * code, account and name, and pops the page on success. Every request passes this fragment to
 * exitPageAutoCancel.
 */
package com.ixredor.lucky.page.setting;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolor.code.http.RestClient;
import com.ixredor.global.bean.User;
import com.ixredor.global.bean.requestcallback.ResultDataCallBack;
import com.ixredor.global.page.base.BaseProjectFragment;
import com.ixredor.global.util.CacheUtil;
import com.ixredor.global.util.ResultUtil;
import com.ixredor.global.view.CustomToolBar;
import com.ixredor.lucky.R;
import com.ixredor.lucky.bean.WithdrawInfo;

/**
 * description: 提现设置页面
 */
public class WithdrawSettingFragment extends BaseProjectFragment implements View.OnClickListener {

    private CustomToolBar toolBal;
    // view
    private EditText edtZhifubaoAccount;
    private EditText edtZhifubaoName;
    private TextView tvGetCode;
    /**
     * Null until a code request succeeds. save refuses to send without it, and each later
     * successful getCode overwrites it, so the most recent id is the one submitted.
     */
    private String messageId;
    private EditText edtCode;

    @Override
    protected Object setLayout() {
        return R.layout.fragment_withdraw_setting;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        // 60000 ms in total with 1000 ms ticks, so the button shows about 60 decreasing second
        // counts. It is created first because getCode and onDestroyView both use it.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象
        initViews();
        initListeners();
        getWithdrawInfo();
    }

    private void initViews() {
        toolBal = findView(R.id.toolBal);
        tvGetCode = findView(R.id.tvGetCode);
        edtZhifubaoAccount = findView(R.id.edtZhifubaoAccount);
        edtZhifubaoName = findView(R.id.edtZhifubaoName);
        edtCode = findView(R.id.edtCode);
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        findView(R.id.btnSave).setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
    }

    /**
     * Assigned once in onBindView. It is started in the getCode success callback and cancelled in
     * onDestroyView.
     */
    private TimeCount time;

    private void getCode() {
        // The phone number comes from the cached user, not from any field on this screen. Without
        // a cached user no request is sent.
        User user = CacheUtil.getCacheUser();
        if (user == null) {
            showShort("账号错误，请重新登录");
            return;
        }
        RestClient.builder()
                .exitPageAutoCancel(this)
                .url("https://www.app-server.example//message/sendMessageCode")
                .loading(getContext())
                .param("phoneNumber", user.getPhone())
                .callback(new ResultDataCallBack<String>(String.class) {
                    @Override
                    public void onSuccess(String messageId) {
                        // The countdown starts only on success, so a failed request leaves the
                        // button clickable for an immediate retry.
                        time.start();//开始计时
                        WithdrawSettingFragment.this.messageId = messageId;
                        showShort(String.format("验证码已发往%s", user.getPhone()));
                    }

                    @Override
                    public void onFail(int code, String error) {
                        showShort("获取失败: " + error);
                    }
                })
                .build()
                .post();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 页面关闭后不再倒计时
        time.cancel();
    }

    class TimeCount extends CountDownTimer {

        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Every tick re-applies the disabled state and shows whole seconds left by integer
            // division. For example, 59500 ms gives 59500 / 1000 = 59.
            tvGetCode.setClickable(false);//设置为不可点击
            tvGetCode.setBackgroundResource(R.drawable.shape_register_code_btn_disable);
            tvGetCode.setText(String.format(getString(R.string.countdown_second), String.valueOf(millisUntilFinished / 1000)));//设置倒计时时间
        }

        @Override
        public void onFinish() {
            // Restores the label, the enabled background and clickability, undoing what onTick
            // set.
            tvGetCode.setText(R.string.get_verification_code);
            tvGetCode.setBackgroundResource(R.drawable.shape_register_code_btn);
            tvGetCode.setClickable(true);//重新获得点击
        }
    }


    private void getWithdrawInfo() {
        RestClient.builder()
                .exitPageAutoCancel(this)
                .url("https://www.app-server.example//person/getWithdrawInfo").loading(getContext())
                .callback(new ResultDataCallBack<WithdrawInfo>(WithdrawInfo.class) {
                    @Override
                    public void onSuccess(WithdrawInfo info) {
                        // Only non-null values overwrite the fields. An empty response or a
                        // missing field keeps whatever text is already there.
                        if (info != null) {
                            if (info.getZhifubaoAccount() != null) {
                                edtZhifubaoAccount.setText(info.getZhifubaoAccount());
                            }
                            if (info.getZhifubaoName() != null) {
                                edtZhifubaoName.setText(info.getZhifubaoName());
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String error) {
                        showShort(ResultUtil.getResultMsg(code, error));
                    }
                })
                .build()
                .get();
    }

    private void save() {
        String code = edtCode.getText().toString();
        String zhifubaoAccount = edtZhifubaoAccount.getText().toString();
        String zhifubaoName = edtZhifubaoName.getText().toString();
        // Checks run in this order: code, account, name, cached user, messageId. The first failure
        // shows a message and returns without sending anything.
        if (TextUtils.isEmpty(code)) {
            showShort("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(zhifubaoAccount)) {
            showShort("请输入支付宝账号");
            return;
        }
        if (TextUtils.isEmpty(zhifubaoName)) {
            showShort("请输入支付宝姓名，用于提现验证");
            return;
        }
        User cacheUser = CacheUtil.getCacheUser();
        if (cacheUser == null) {
            showShort("账号错误，请重新登录");
            return;
        }
        // A typed code is useless without the id of the request that produced it, so the user has
        // to fetch a code first.
        if (messageId == null) {
            showShort("验证码错误，请重新获取验证码");
            return;
        }
        RestClient.builder()
                .exitPageAutoCancel(this)
                .url("https://www.app-server.example//person/updateZhifubaoInfo")
                .loading(getContext())
                .param("phone", cacheUser.getPhone())
                .param("messageId", messageId)
                .param("code", code)
                .param("zhifubaoAccount", zhifubaoAccount)
                .param("zhifubaoName", zhifubaoName)
                .callback(new ResultDataCallBack<String>(String.class) {
                    @Override
                    public void onSuccess(String result) {
                        showShort("保存成功");
                        // The page closes only after the server accepts the save. On failure it
                        // stays open with the inputs intact.
                        pop();
                    }

                    @Override
                    public void onFail(int code, String error) {
                        // The user sees the text ResultUtil builds from the failure code and
                        // error.
                        showShort(ResultUtil.getResultMsg(code, error));
                    }
                }).build().post();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks are dispatched by id. The back button's id is read from the toolbar at runtime.
        if (id == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (id == R.id.tvGetCode) {
            getCode();
        } else if (id == R.id.btnSave) {
            save();
        }
    }
}
