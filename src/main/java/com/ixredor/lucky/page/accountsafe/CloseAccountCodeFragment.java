/*
 * Verification step of account closure. On bind it fills the phone field from the cached user, or
 * pops at once if there is none. getCode asks the server to send an SMS code, stores the returned
 * messageId and starts a 60-second countdown on the get-code button. save posts the phone,
 * messageId and typed code. On success it clears the cached user, deletes the push alias and posts
 * a CLOSED_ACCOUNT event. save therefore needs a successful getCode first, because only that sets
 * messageId.
 */
package com.ixredor.lucky.page.accountsafe;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.brirolor.code.eventbus.bean.EventData;
import com.brirolor.code.http.RestClient;
import com.ixredor.global.bean.User;
import com.ixredor.global.bean.requestcallback.ResultDataCallBack;
import com.ixredor.global.enums.EventAction;
import com.ixredor.global.page.base.BaseProjectFragment;
import com.ixredor.global.util.CacheUtil;
import com.ixredor.global.util.ResultUtil;
import com.ixredor.global.view.ClearEditText;
import com.ixredor.global.view.CustomToolBar;
import com.ixredor.lucky.R;

import org.greenrobot.eventbus.EventBus;

public class CloseAccountCodeFragment extends BaseProjectFragment implements View.OnClickListener {

    private CustomToolBar toolBal;
    private TextView tvGetCode;
    private ClearEditText edtPhone;
    private EditText edtCode;
    /**
     * Null until a code request succeeds; each later success overwrites it, so save always sends
     * the id of the latest code.
     */
    private String messageId;
    /**
     * Built before the user check in onBindView, so onDestroyView can cancel it even when the page
     * pops early.
     */
    private TimeCount time;

    @Override
    protected Object setLayout() {
        return R.layout.fragment_close_account_code;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        // 60000 ms total with 1000 ms ticks gives a 60-second countdown.
        time = new TimeCount(60000, 1000);
        initViews();
        initListeners();
        User user = CacheUtil.getCacheUser();
        // With no cached user the page shows a toast and pops; the return leaves the phone field
        // unfilled.
        if (user == null) {
            showShort("账号错误，请重新登录");
            pop();
            return;
        }
        edtPhone.setText(user.getPhone());
        edtPhone.setClearIconVisible(false);

    }

    private void initViews() {
        toolBal = findView(R.id.toolBal);
        tvGetCode = findView(R.id.tvGetCode);
        edtPhone = findView(R.id.edtPhone);
        edtCode = findView(R.id.edtCode);
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        findView(R.id.btnSave).setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // The user is read again at click time rather than kept from onBindView.
        User user = CacheUtil.getCacheUser();
        if (user == null) {
            showShort("账号错误，请重新登录");
            return;
        }
        RestClient.builder()
                .exitPageAutoCancel(this)
                .url("https://shop.example//message/sendMessageCode")
                .loading(getContext())
                .param("phoneNumber", user.getPhone())
                .callback(new ResultDataCallBack<String>(String.class){

                    @Override
                    public void onSuccess(String result) {
                        // The countdown starts only after the server accepts the request, so a
                        // failed send leaves the button usable for an immediate retry.
                        time.start();
                        messageId = result;
                        showShort(String.format("验证码已发往%s", user.getPhone()));
                    }

                    @Override
                    public void onFail(int reqCode, String msg) {
                        showShort("获取失败: " + msg);
                    }
                })
                .build()
                .post();
    }

    /**
     * 注销账号
     */
    private void save() {
        String code = edtCode.getText().toString();
        // Checks run in order: empty code, missing user, then missing messageId; each shows its
        // own toast and sends nothing.
        if (TextUtils.isEmpty(code)) {
            showShort("请输入验证码");
            return;
        }
        User user = CacheUtil.getCacheUser();
        if (user == null) {
            showShort("账号错误，请重新登录");
            return;
        }
        if (messageId == null) {
            showShort("验证码错误，请重新获取验证码");
            return;
        }
        RestClient.builder()
                .exitPageAutoCancel(this)
                .url("https://shop.example//person/closeAccount")
                .loading(getContext())
                .param("phone", user.getPhone())
                .param("messageId", messageId)
                .param("code", code)
                .callback(new ResultDataCallBack<String>(String.class){

                    @Override
                    public void onSuccess(String result) {
                        showShort("注销成功");
                        // The user cache is cleared before the alias and the event. This method
                        // does not pop the page itself; the event is the only signal sent out.
                        CacheUtil.cacheUser(null);
                        JPushInterface.deleteAlias(getContext(), 0);
                        EventBus.getDefault().post(new EventData<>(EventAction.CLOSED_ACCOUNT, null));
                    }

                    @Override
                    public void onFail(int reqCode, String msg) {
                        showShort(ResultUtil.getResultMsg(reqCode, msg));
                    }
                })
                .build()
                .post();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (id == R.id.tvGetCode) {
            getCode();
        } else if (id == R.id.btnSave) {
            save();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 页面关闭后不再倒计时
        time.cancel();
    }

    /**
     * Inner class rather than static because it updates the fragment's tvGetCode and reads its
     * string resources.
     */
    class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick locks the button and shows whole seconds left by integer division: 59400
            // ms left shows 59.
            tvGetCode.setClickable(false);
            tvGetCode.setBackgroundResource(R.drawable.shape_register_code_btn_disable);
            tvGetCode.setText(String.format(getString(R.string.countdown_second), String.valueOf(millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            // Restores the label, the enabled background and clickability so a new code can be
            // requested.
            tvGetCode.setText(R.string.get_verification_code);
            tvGetCode.setBackgroundResource(R.drawable.shape_register_code_btn);
            tvGetCode.setClickable(true);
        }
    }
}
