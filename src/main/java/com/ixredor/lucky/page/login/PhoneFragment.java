/*
 * Phone-number login screen offering two routes: a one-tap carrier login through
 * JVerificationInterface, and an SMS-code route that hands off to LoginCodeFragment. Binding the
 * view and tapping btnVerifyLogin both first ask ShareTrace for install data, then pass its params
 * string into loginAuth. Only binding suppresses the "insert SIM" hint. loginAuth configures the
 * authorization page via setUIConfig/getPortraitConfig, then starts the SDK flow. A 6000 result
 * carries the login token, which toLogin posts to the server; on success the user is cached, a
 * LOGIN_SUCCESS event is broadcast and the host activity is finished.
 */
package com.ixredor.lucky.page.login;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.net.shoot.sharetracesdk.AppData;
import cn.net.shoot.sharetracesdk.ShareTrace;
import cn.net.shoot.sharetracesdk.ShareTraceInstallListener;

import com.brirolor.code.app.AppGlobal;
import com.brirolor.code.eventbus.bean.EventData;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.http.RestClientBuilder;
import com.brirolor.code.utils.InputMethodUtil;
import com.brirolor.code.utils.LoadingUtil;
import com.brirolor.code.utils.PhoneFormatCheckUtils;
import com.brirolor.code.utils.PhoneUtil;
import com.brirolor.code.utils.ToastUtil;
import com.ixredor.global.bean.GlobalInfo;
import com.ixredor.global.bean.User;
import com.ixredor.global.bean.requestcallback.ResultDataCallBack;
import com.ixredor.global.enums.EventAction;
import com.ixredor.global.page.base.BaseProjectFragment;
import com.ixredor.global.util.CacheUtil;
import com.ixredor.global.util.SimulatorUtil;
import com.ixredor.global.view.ClearEditText;
import com.ixredor.lucky.R;

import org.greenrobot.eventbus.EventBus;

public class PhoneFragment extends BaseProjectFragment implements View.OnClickListener {

    /**
     * Phone-number input read by getCode; assigned in initViews, so it is null until onBindView
     * has run.
     */
    private ClearEditText edtLoginName;

    @Override
    protected Object setLayout() {
        return R.layout.fragment_phone;
    }

    /**
     * Views and listeners are set up before the install-trace request, so a late trace callback
     * never finds them missing.
     */
    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {

        initViews();
        initListeners();
        // A one-tap attempt starts automatically on entry, with showHint false so a device without
        // a usable SIM or data connection stays silent here.
        ShareTrace.getInstallTrace(new ShareTraceInstallListener() {
            @Override
            public void onInstall(AppData appData) {
                Log.i(TAG, "appData=" + appData.toString());
                // The install params become channelParamsData, which toLogin sends to the server
                // as an extra field.
                loginAuth(true,false,appData.getParamsData());

            }

            @Override
            public void onError(int code, String msg) {
                Log.e(TAG, "Get install trace info error. code=" + code + ",msg=" + msg);
                // Without install data the login still proceeds, with null so toLogin leaves out
                // the channel field entirely.
                loginAuth(true,false,null);
            }
        });
    }

    private void initViews() {
        edtLoginName = findView(R.id.edtLoginName);
    }

    private void initListeners() {
        findView(R.id.btnNext).setOnClickListener(this);
        findView(R.id.btnBack).setOnClickListener(this);
        findView(R.id.btnVerifyLogin).setOnClickListener(this);
    }

    /**
     * Sends the typed number to the SMS endpoint and, on success, opens the code-entry page with
     * the number and the returned message id. Empty input is rejected before the format check, so
     * each case gets its own toast and no request is made for either.
     */
    private void getCode() {
        final String phone = edtLoginName.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            showShort("请输入手机号");
            return;
        }

        if (!PhoneFormatCheckUtils.isPhoneLegal(phone)) {
            showShort("请输入正确的手机号");
            return;
        }

        //获取验证码
        RestClient.builder()
                .exitPageAutoCancel(this)
                .url("https://www.shop.example//message/sendMessageCode")
                .loading(getContext())
                .param("phoneNumber", phone)
                .callback(new ResultDataCallBack<String>(String.class) {
                    // The response body is the message id that LoginCodeFragment needs to verify
                    // the code; exitPageAutoCancel ties the request to this fragment's lifetime.
                    @Override
                    public void onSuccess(String messageId) {
                        // The keyboard is hidden before the new fragment is pushed so it does not
                        // stay open over the next page.
                        InputMethodUtil.hideSoftInput(getContext(),edtLoginName);
                        start(LoginCodeFragment.newInstance(phone, messageId));
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        showShort("获取验证码失败: " + msg);
                    }
                })
                .build().post();

    }

    /**
     * 一键登录
     *
     * @param verifyToken
     */
    private void toLogin(final String verifyToken, final String channelParamsData) {
        // Exchanges the one-tap verifyToken for a User, also sending the device id and a simulator
        // flag; the builder is kept in a variable so the optional channel field can be added
        // before posting.
        RestClientBuilder builder = RestClient.builder()
                .loading(getContext())
                .exitPageAutoCancel(this)
                .url("https://www.shop.example//person/registerAndLoginByVerifyToken")
                .param("verifyToken", verifyToken)
                .param("deviceId", PhoneUtil.getDeviceId(getContext()))
                .param("isSimulator", SimulatorUtil.isSimulator(getContext()))
                .callback(new ResultDataCallBack<User>(User.class) {
                    @Override
                    public void onSuccess(User user) {
                        // A token equal to the literal text "null" is treated like an empty one,
                        // so a placeholder serialized by the server is not cached as a real login.
                        if (user != null && !TextUtils.isEmpty(user.getToken()) && !"null".equals(user.getToken())){
                            showShort("登录成功");
                            CacheUtil.cacheUser(user);
                            // The LOGIN_SUCCESS event goes out after the user is cached, so
                            // subscribers reading the cache see the new user.
                            EventBus.getDefault().post(new EventData<>(EventAction.LOGIN_SUCCESS, null));
                            getActivity().finish();
                        }else {
                            showShort("登录失败，用户数据错误");
                        }
                    }
                    @Override
                    public void onFail(int code, String msg) {
                        showShort("登录失败: " + msg);
                    }
                });

        // Only non-null channel data is sent; e.g. after a ShareTrace error the request carries
        // just the token, device id and simulator flag.
        if (channelParamsData != null) {
            builder.param("channelParamsData", channelParamsData);
        }

        builder.build().post();

    }

    /**
     * 一键登录授权
     */
    private void loginAuth(boolean useUI, boolean showHint, final String channelParamsData) {

        // This check returns before the loading dialog is shown, so the early exit leaves no
        // dialog to dismiss.
        if (!JVerificationInterface.checkVerifyEnable(getContext())) {
            if (showHint) {
                showShort("请插入手机卡并打开数据流量，再尝试");
            }

            return;
        }

        LoadingUtil.showLoadingDialog(getContext());
        // The custom UI must be installed before loginAuth is called, because the SDK builds its
        // authorization page from the configuration set at that moment.
        setUIConfig(useUI);
        JVerificationInterface.loginAuth(getContext(), true, new VerifyListener() {
            @Override
            public void onResult(final int code, final String message, final String operator) {
                // 6000 返回的是登录令牌，不写入日志
                Log.d(TAG, "[" + code + "]" + "message=" + (code == 6000 ? "***" : message) + ", operator=" + operator);

                // The SDK result is reposted through the app-wide handler before the dialog is
                // stopped, toasts are shown or toLogin is called.
                AppGlobal.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingUtil.stopLoadingDialog();
                        // On 6000 the message is used as verifyToken; 6002 produces no toast, and
                        // any other code is shown to the user with its message and operator.
                        if (code == 6000) {
                            toLogin(message, channelParamsData);
                        } else if (code != 6002) {
                            showShort("[" + code + "]" + "message=" + message + ", operator=" + operator);
                        }
                    }
                });
            }
        }, new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
                Log.d(TAG, "[onEvent]. [" + cmd + "]message=" + msg);
            }
        });
    }

    private void setUIConfig(boolean useUI) {
        // getPortraitConfig is called once per argument, so each configuration gets its own
        // freshly built custom views rather than sharing one instance.
        JVerificationInterface.setCustomUIWithConfig(getPortraitConfig(useUI), getPortraitConfig(useUI));
    }

    /**
     * Builds the authorization page configuration; useUI selects a dialog-style layout with a
     * custom close button, while false gives a full-page layout with a navigation bar.
     */
    private JVerifyUIConfig getPortraitConfig(boolean useUI) {

        // The cached global info supplies the agreement and policy links; when it is null both
        // links fall back to empty strings.
        GlobalInfo cacheGlobalInfo = CacheUtil.getCacheGlobalInfo();

        //自定义协议页返回按钮
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // With a null parent, the inflated view gets no layout params, which is why they are
        // assigned explicitly below.
        View returnView = layoutInflater.inflate(R.layout.view_privacy_return, null, true);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
        returnView.setLayoutParams(layoutParam);

        //创建授权界面TextView
        JVerifyUIConfig.Builder uiBuilder = new JVerifyUIConfig.Builder();
        TextView textView = new TextView(getContext());
        textView.setText("其他手机号登录");
        // The dimension resource already resolves to pixels, so the size is set in PX to avoid
        // scaling it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.qb_px_24));
        textView.setTextColor(getResources().getColor(R.color.diving));
        RelativeLayout.LayoutParams lpText = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The text sits a fixed qb_px_450 from the top and is centered horizontally, below the
        // login button area.
        lpText.setMargins(0, (int) getResources().getDimension(R.dimen.qb_px_450), 0, 0);
        lpText.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textView.setLayoutParams(lpText);

        //创建授权界面loading
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.umcsdk_load_dot_white);
        RelativeLayout.LayoutParams lpImage = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpImage.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(lpImage);

        //授权界面loading的动画
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.umcsdk_anim_loading);

        // Offsets, sizes and colors in both branches are passed straight to the SDK builder; the
        // two branches differ in layout, navigation bar and the extra custom views.
        if (useUI) {
            //自定义关闭按钮
            ImageView btnClose = new ImageView(getContext());
            btnClose.setImageResource(R.drawable.ic_close_small);
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            closeParams.setMargins(50, 50, 0, 0);
            btnClose.setLayoutParams(closeParams);
            uiBuilder.setLogoWidth(70)
                    .setLogoHeight(70)
                    .setLogoHidden(false)
                    .setLogoOffsetY(25)
                    .setLogoImgPath("logo_cm")
                    .setNumFieldOffsetY(130)
                    .setNumberSize(18)
                    .setNumberColor(0xff333333)
                    .setLogBtnOffsetY(184)
                    .setLogBtnWidth(200)
                    .setLogBtnText("本机号码一键登录")
                    .setLogBtnTextColor(Color.WHITE)
                    .setLogBtnImgPath("umcsdk_login_btn_bg")
                    .setPrivacyState(false)
                    .setAppPrivacyOne(getResources().getString(R.string.agreement), cacheGlobalInfo == null ? "" : cacheGlobalInfo.getUserAgreementPageUrl())
                    .setAppPrivacyTwo(getResources().getString(R.string.policy), cacheGlobalInfo == null ? "" : cacheGlobalInfo.getPrivacyPolicyPageUrl())
                    .setAppPrivacyColor(Color.BLACK, getResources().getColor(R.color.themeColor))
                    .setPrivacyOffsetY(40)
                    .setPrivacyCheckboxSize(16)
                    .setPrivacyOffsetX(16)
                    .setUncheckedImgPath("ic_checkbox_unselect")
                    .setCheckedImgPath("ic_checkbox_select")
                    .setPrivacyWithBookTitleMark(true)
                    .setPrivacyCheckboxInCenter(true)
                    .enableHintToast(true, ToastUtil.getToast(getContext(), "请先勾选同意协议", Toast.LENGTH_SHORT, 0))
                    .setSloganHidden(true)
                    .setPrivacyNavColor(Color.WHITE)
                    .setPrivacyNavTitleTextColor(Color.BLACK)
                    .setPrivacyNavReturnBtn(returnView)
                    .setNeedCloseAnim(true)
                    .setNeedStartAnim(true)
                    .overridePendingTransition(R.anim.activity_slide_enter_bottom, R.anim.activity_slide_exit_bottom)
                    .setDialogTheme(300, 390, 0, 0, false)
                    .setLoadingView(imageView, animation)
                    .addCustomView(textView, true, new JVerifyUIClickCallback() {
                        @Override
                        public void onClicked(Context context, View view) {
                        }
                    })
                    .addCustomView(btnClose, true, new JVerifyUIClickCallback() {
                        // The close button also dismisses this fragment's loading dialog, so
                        // closing the page does not leave it on screen before a result arrives.
                        @Override
                        public void onClicked(Context context, View view) {
                            LoadingUtil.stopLoadingDialog();
                        }
                    });
        } else {
            // This button is built and laid out but is never added to the builder in this branch.
            Button button = new Button(getContext());
            button.setText("导航栏按钮");
            button.setTextColor(0xff3a404c);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            RelativeLayout.LayoutParams btnLp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            btnLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            button.setLayoutParams(btnLp);

            uiBuilder .setNavColor(Color.WHITE)
                    .setNavText("登录")
                    .setNavTextColor(Color.BLACK)
                    .setNavReturnImgPath("ic_back")
                    .setNavReturnBtnOffsetX((int) getResources().getDimension(R.dimen.qb_px_16))
                    .setLogoWidth(70)
                    .setLogoHeight(70)
                    .setLogoImgPath("logo_cm")
                    .setLogoOffsetY(50)
                    .setNumberColor(Color.BLACK)
                    .setNumberSize(22)
                    .setNumFieldOffsetY(170)
                    .setLogBtnText("本机号码一键登录")
                    .setLogBtnTextColor(Color.WHITE)
                    .setLogBtnImgPath("umcsdk_login_btn_bg")
                    .setLogBtnOffsetY(254)
                    .setPrivacyState(false)
                    .setAppPrivacyOne(getResources().getString(R.string.agreement), cacheGlobalInfo == null ? "" : cacheGlobalInfo.getUserAgreementPageUrl())
                    .setAppPrivacyTwo(getResources().getString(R.string.policy), cacheGlobalInfo == null ? "" : cacheGlobalInfo.getPrivacyPolicyPageUrl())
                    .setAppPrivacyColor(Color.BLACK, getResources().getColor(R.color.themeColor))
                    .setPrivacyOffsetY(30)
                    .setPrivacyTextSize(12)
                    .setPrivacyCheckboxSize(20)
                    .setUncheckedImgPath("ic_checkbox_unselect")
                    .setCheckedImgPath("ic_checkbox_select")
                    .setPrivacyWithBookTitleMark(true)
                    .setPrivacyCheckboxInCenter(true)
                    .enableHintToast(true, ToastUtil.getToast(getContext(), "请先勾选同意协议", Toast.LENGTH_SHORT, 0))
                    .setPrivacyNavColor(Color.WHITE)
                    .setPrivacyNavTitleTextColor(Color.BLACK)
                    .setSloganHidden(true)
                    .setPrivacyNavColor(Color.WHITE)
                    .setPrivacyNavTitleTextColor(Color.BLACK);
        }

        // A new configuration is built on every call, since both the views and the cached global
        // info are read afresh each time.
        return uiBuilder.build();
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id: next requests an SMS code, back finishes the host activity, and
        // verify-login repeats the one-tap flow.
        int id = v.getId();
        if (id == R.id.btnNext) {
            getCode();

        } else if (id == R.id.btnBack) {
            getActivity().finish();

        } else if (id == R.id.btnVerifyLogin) {
            // The same install-trace lookup as at startup, but showHint is true because the user
            // asked for one-tap login explicitly.
            ShareTrace.getInstallTrace(new ShareTraceInstallListener() {
                @Override
                public void onInstall(AppData appData) {
                    Log.i(TAG, "appData=" + appData.toString());
                    loginAuth(true,true,appData.getParamsData());

                }

                @Override
                public void onError(int code, String msg) {
                    Log.e(TAG, "Get install trace info error. code=" + code + ",msg=" + msg);
                    // As at startup, a trace error still lets the login run, only without channel
                    // data.
                    loginAuth(true,true,null);
                }
            });

        }
    }

}
