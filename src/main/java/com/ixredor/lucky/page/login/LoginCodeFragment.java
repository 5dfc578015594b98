/*
 * Checks an SMS code for a phone number, then logs in or registers. newInstance puts the phone and
 * messageId into the arguments, which are read back when the view is bound. A finished code entry,
 * or a tap on the login button, passes the agreement and input checks. It then asks ShareTrace for
 * install channel data and posts the login request with or without that data. On success the user
 * is cached, LOGIN_SUCCESS is posted on EventBus, and the host activity finishes. The agreement
 * and policy links open a web page taken from cached global info, which is fetched and cached
 * first when absent.
 */
package com.ixredor.lucky.page.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import cn.net.shoot.sharetracesdk.AppData;
import cn.net.shoot.sharetracesdk.ShareTrace;
import cn.net.shoot.sharetracesdk.ShareTraceInstallListener;

import com.brirolor.code.eventbus.bean.EventData;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.http.RestClientBuilder;
import com.brirolor.code.utils.PhoneUtil;
import com.ixredor.global.bean.GlobalInfo;
import com.ixredor.global.bean.User;
import com.ixredor.global.bean.requestcallback.ResultDataCallBack;
import com.ixredor.global.enums.EventAction;
import com.ixredor.global.page.ToolBarWebFragment;
import com.ixredor.global.page.base.BaseProjectFragment;
import com.ixredor.global.ui.VerificationCodeView;
import com.ixredor.global.util.CacheUtil;
import com.ixredor.global.util.SimulatorUtil;
import com.ixredor.lucky.R;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe 登录
 */

public class LoginCodeFragment extends BaseProjectFragment implements View.OnClickListener {
    //手机号码
    private String phone;
    /**
     * Comes from the previous step through the arguments; when it is null, login is refused with a
     * toast.
     */
    private String messageId;
    /**
     * Stays null until the code view reports a complete entry, so tapping login before that fails
     * the length check.
     */
    private String code;

    private VerificationCodeView verificationCodeView;
    private CheckBox cbAgree;
    public static LoginCodeFragment newInstance(String phone, String messageId) {
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("messageId", messageId);

        LoginCodeFragment fragment = new LoginCodeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_login_code;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        // getBundleData expects the arguments set by newInstance, and initViews must run before
        // initListeners, which uses verificationCodeView.
        getBundleData();
        initViews();
        initListeners();
    }

    private void getBundleData() {
        Bundle bundle = getArguments();
        phone = bundle.getString("phone");
        messageId = bundle.getString("messageId");
    }

    private void initViews() {
        verificationCodeView = findView(R.id.verificationCodeView);
        cbAgree = findView(R.id.cbAgree);
    }

    private void initListeners() {
        findView(R.id.btnBack).setOnClickListener(this);
        findView(R.id.btnLogin).setOnClickListener(this);
        findView(R.id.tv_agreement).setOnClickListener(this);
        findView(R.id.tv_policy).setOnClickListener(this);

        verificationCodeView.setOnVerificationCodeCompleteListener(new VerificationCodeView.OnVerificationCodeCompleteListener() {
            @Override
            public void verificationCodeIncomplete(String verifyCode) {

            }

            @Override
            public void verificationCodeComplete(String verifyCode) {
                // Saved so a later tap on the login button can send the same code again.
                code = verifyCode;
                // Submits as soon as the last digit is entered, without waiting for the login
                // button.
                loginOrRegister(code);
            }
        });
    }

    private void loginOrRegister(final String verificationCode) {
        // The agreement checkbox is checked first, so an unticked box shows the agreement toast
        // even when the code is invalid.
        if (cbAgree.isChecked()) {
            if (messageId == null) {
                showShort("messageId错误");
                return;
            }

            // Only codes of exactly six characters pass; for example, "12345" or null shows the
            // invalid-code toast and no request is sent.
            if (verificationCode == null || verificationCode.length() != 6) {
                showShort("请输入正确的验证码");
                return;
            }

            //获取渠道参数
            ShareTrace.getInstallTrace(new ShareTraceInstallListener() {
                @Override
                public void onInstall(AppData appData) {
                    // Channel parameters from the install trace go to the two-argument overload,
                    // which sends them with the login.
                    Log.i(TAG, "appData=" + appData.toString());
                    //先获取渠道参数，然后使用该参数登录或注册
                    loginOrRegister(verificationCode, appData.getParamsData()); //Get the parameter data successfully
                }
                @Override
                public void onError(int code, String message) {
                    // A failed channel lookup does not block login; the request is sent without
                    // channel data.
                    Log.e(TAG, "Get install trace info error. code=" + code + ",msg=" + message);
                    //解析渠道参数失败
                    loginOrRegister(verificationCode, null);
                }
            });

        } else {
            showShort("请先阅读并同意\"用户协议\"和\"隐私协议\"");
        }
    }

    /**
     * Posts phone, messageId, code, device id and a simulator flag to the register-and-login
     * endpoint; the request is cancelled when the page exits and shows a loading dialog meanwhile.
     */
    private void loginOrRegister(String verificationCode, String paramsData) {
        RestClientBuilder builder = RestClient.builder()
                .exitPageAutoCancel(this)
                .url("https://shop.example//person/registerAndLogin")
                .loading(getContext())
                .param("phone", phone)
                .param("messageId", messageId)
                .param("code", verificationCode)
                .param("deviceId", PhoneUtil.getDeviceId(getContext()))
                .param("isSimulator", SimulatorUtil.isSimulator(getContext()))
                .callback(new ResultDataCallBack<User>(User.class) {
                    @Override
                    public void onSuccess(User user) {
                        // A token that is empty or is the literal text "null" counts as bad user
                        // data, so nothing is cached and the page stays open.
                        if(user == null || TextUtils.isEmpty(user.getToken()) || "null".equals(user.getToken())){
                            showShort("登录失败，用户数据错误");
                            return;
                        }

                        showShort("登录成功");
                        //数据持久化
                        CacheUtil.cacheUser(user);
                        //通知登录成功
                        EventBus.getDefault().post(new EventData<>(EventAction.LOGIN_SUCCESS, null));

                        // Closes the whole login activity, not just this fragment, so the flow
                        // ends after a successful login.
                        getActivity().finish();
                    }

                    @Override
                    public void onFail(int errCode, String msg) {
                        showShort("登录失败: "+msg);
                    }
                });
        // The channel parameter is added only when ShareTrace returned data, after the callback is
        // set and before the request is built.
        if (paramsData != null){
            builder.param("channelParamsData", paramsData);
        }
        builder.build()
                .post();
    }

    private void toAgreementPage(){
        // Cached global info saves a network round trip; the request below runs only when nothing
        // is cached.
        GlobalInfo globalInfo = CacheUtil.getCacheGlobalInfo();
        if(globalInfo == null){
            RestClient.builder()
                    .exitPageAutoCancel(this)
                    .loading(getContext())
                    .url("https://shop.example//app/searchGlobalInfo")
                    .param("packageName", getContext().getPackageName())
                    .callback(new ResultDataCallBack<GlobalInfo>(GlobalInfo.class) {
                        @Override
                        public void onSuccess(GlobalInfo globalInfo) {
                            //数据持久化
                            CacheUtil.cacheGlobalInfo(globalInfo);

                            // Uses the freshly fetched info, which is now also cached, so the next
                            // tap opens the page directly.
                            start(ToolBarWebFragment.create(globalInfo.getUserAgreementPageUrl(), "用户协议"));
                        }

                        @Override
                        public void onFail(int errCode, String msg) {
                            showShort("获取协议信息失败: "+msg);
                        }
                    })
                    .build()
                    .get();
        }else{
            start(ToolBarWebFragment.create(globalInfo.getUserAgreementPageUrl(), "用户协议"));
        }
    }

    private void toPolicyPage(){
        // Same cache-or-fetch steps as toAgreementPage, but it opens the privacy policy URL.
        GlobalInfo globalInfo = CacheUtil.getCacheGlobalInfo();
        if(globalInfo == null){
            RestClient.builder()
                    .exitPageAutoCancel(this)
                    .loading(getContext())
                    .url("https://shop.example//app/searchGlobalInfo")
                    .param("packageName", getContext().getPackageName())
                    .callback(new ResultDataCallBack<GlobalInfo>(GlobalInfo.class) {
                        @Override
                        public void onSuccess(GlobalInfo globalInfo) {
                            //数据持久化
                            CacheUtil.cacheGlobalInfo(globalInfo);
                            start(ToolBarWebFragment.create(globalInfo.getPrivacyPolicyPageUrl(), "隐私权政策"));
                        }

                        @Override
                        public void onFail(int errCode, String msg) {
                            showShort("获取协议信息失败: "+msg);
                        }
                    })
                    .build()
                    .get();
        }else {
            start(ToolBarWebFragment.create(globalInfo.getPrivacyPolicyPageUrl(), "隐私权政策"));
        }
    }

    //******************************************************************* OnClickListener **************************************************************
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnLogin) {
            // Sends the last completed code; before any complete entry, code is null and the
            // length check rejects it.
            loginOrRegister(code);
        } else if (id == R.id.btnBack) {
            pop();
        } else if (id == R.id.tv_agreement) {
            toAgreementPage();
        } else if (id == R.id.tv_policy) {
            toPolicyPage();
        }
    }
}
