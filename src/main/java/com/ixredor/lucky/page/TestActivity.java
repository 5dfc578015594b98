/*
 * A test screen whose buttons each exercise one SDK: one-tap phone-number login through
 * JVerificationInterface with a custom auth page, opening an authorization URL through AlibcTrade,
 * fetching install attribution through ShareTrace, and logging emulator detection, the device id
 * and the JPush registration id. onBindView registers this activity as the click listener for all
 * four buttons, and onClick dispatches on the clicked view's id. Results are only shown as toasts
 * or written to the log, and nothing is kept between clicks.
 */
package com.ixredor.lucky.page;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jpush.android.api.JPushInterface;
import cn.net.shoot.sharetracesdk.AppData;
import cn.net.shoot.sharetracesdk.ShareTrace;
import cn.net.shoot.sharetracesdk.ShareTraceInstallListener;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.brirolor.code.utils.PhoneUtil;
import com.ixredor.global.page.base.BaseProjectActivity;
import com.ixredor.global.util.CacheUtil;
import com.ixredor.global.util.SimulatorUtil;
import com.ixredor.lucky.R;

import java.util.HashMap;

public class TestActivity extends BaseProjectActivity implements View.OnClickListener {
    @Override
    protected Object setLayout() {
        // The base class takes the layout as an Object, and a layout resource id is returned here.
        return R.layout.activity_test;
    }



    @Override
    protected void onBindView(Bundle savedInstanceState) {

        initViews();
        initListeners();
    }



    /**
     * All four buttons share the single onClick below, which tells them apart by view id.
     */
    private void initListeners() {
        findView(R.id.btn1).setOnClickListener(this);
        findView(R.id.btn2).setOnClickListener(this);
        findView(R.id.btnShareTrace).setOnClickListener(this);
        findView(R.id.btnMoniqi).setOnClickListener(this);
    }

    /**
     * Builds the auth page look from top to bottom with fixed vertical offsets: logo at 50, number
     * at 190, slogan at 220, login button at 254 and privacy row at 315. Moving one element can
     * therefore overlap its neighbour unless the others are shifted too.
     */
    private JVerifyUIConfig getFullScreenLandscapeConfig() {
        CacheUtil.getCacheGlobalInfo();
        View loginView = LayoutInflater.from(getContext()).inflate(R.layout.view_privacy_return, null, true);
        RelativeLayout.LayoutParams layoutParamDialogLogin = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamDialogLogin.addRule(RelativeLayout.CENTER_VERTICAL);
        loginView.setLayoutParams(layoutParamDialogLogin);
        // Image settings are passed as resource name strings rather than resource ids.
        return new JVerifyUIConfig.Builder()
                .setNavColor(0xff0086d0)
                .setNavText("登录")
                .setNavTextColor(Color.WHITE)
                .setNavReturnImgPath("umcsdk_return_bg")
                .setPrivacyNavReturnBtnPath("qq")

                .setNeedCloseAnim(true)
                .setNeedStartAnim(true)

                .setLogoWidth(70)
                .setLogoHeight(70)
                .setLogoHidden(false)
                .setLogoOffsetY(50)
                .setLogoImgPath("logo_cm")

                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnImgPath("umcsdk_login_btn_bg")

                .setNumberColor(0xff333333)
                .setNumberSize(18)
                .setNumFieldOffsetY(190)

                .setAppPrivacyOne("应用自定义服务条款一", "https://www.jiguang.cn/about")
                .setAppPrivacyTwo("应用自定义服务条款二", "https://www.jiguang.cn/about")
                .setAppPrivacyColor(0xff666666, 0xff0085d0)

                .setUncheckedImgPath("umcsdk_uncheck_image")
                .setCheckedImgPath("umcsdk_check_image")
                .setSloganTextColor(0xff999999)

                .setPrivacyState(false)
                .setNavTransparent(true)
                .setStatusBarHidden(false)
                .setStatusBarTransparent(true)
                .setStatusBarDarkMode(true)
                .setSloganOffsetY(220)
                .setLogBtnOffsetY(254)


                .setPrivacyTopOffsetY(315)
                .setPrivacyTextSize(14)
                .setPrivacyCheckboxSize(15)
                .setPrivacyOffsetX(10)
                .setPrivacyCheckboxHidden(false)

                .build();
    }
    /**
     * 一键登录
     */
    public void oneKeyLogin() {
        // Two guards run before the page opens: network or SIM support first, then SDK
        // initialisation. Either failure shows a toast and returns without calling loginAuth.
        if (!JVerificationInterface.checkVerifyEnable(this)) {
            showShort("当前网络环境不支持认证，请检查手机卡是否正确安装");
            return;
        }
        if (!JVerificationInterface.isInitSuccess()) {
            showShort("SDK未初始化完成，请重新打开APP");
            return;
        }
        LoginSettings settings = new LoginSettings();
        settings.setAutoFinish(true);//设置登录完成后是否自动关闭授权页
        settings.setTimeout(15 * 1000);   //设置超时时间 ，单位毫秒。

        // Auth page events are received but ignored, because the body is empty.
        AuthPageEventListener authPageEventListener = new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {

            }
        };
        settings.setAuthPageEventListener(authPageEventListener);
        // The custom UI is installed just before loginAuth opens the page, and a new config is
        // built on every login tap.
        JVerificationInterface.setCustomUIWithConfig(getFullScreenLandscapeConfig());
        JVerificationInterface.loginAuth(this, settings, new VerifyListener() {
            @Override
            public void onResult(final int code, final String content, final String operator) {
                // Results are handled by code. 6000 is only logged, and the content string is not
                // used. 7002 shows a retry toast. 6002 is silent. Any other code shows the SIM or
                // network toast and logs the content message.
                if (code == 6000) {
                    Log.d(TAG, "code=" + code + " ,operator=" + operator);
                    return;
                }
                if (code == 7002) {
                    showShort("登录失败，请重试");
                    Log.d(TAG, "code=" + code + " ,operator=" + operator);
                    return;
                }
                // 6002: the user cancelled the login
                if (code != 6002) {
                    showShort("登录失败，请检查手机卡网络");
                    Log.d(TAG, "loginAuth code=" + code + ", message=" + content);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn1) {
            oneKeyLogin();

        } else if (id == R.id.btn2) {
            // Opens a fixed OAuth authorize URL with the client type set. The other arguments are
            // empty or null, and an empty extra-params map is passed.
            AlibcShowParams alibcShowParams = new AlibcShowParams();
            alibcShowParams.setClientType("taobao");
            String url = "https://oauth.taobao.com/authorize?response_type=code&client_id=YOUR_CLIENT_ID&view=wap&state=10101&redirect_uri=https://www.shop.example//lucky/taobao/authcode";
            AlibcTrade.openByUrl(this, "", url, null, null, null, alibcShowParams,
                    null, new HashMap<String, String>(), new AlibcTradeCallback() {
                        // Both trade callbacks only log, so the user gets no feedback here on
                        // success or failure.
                        @Override
                        public void onTradeSuccess(AlibcTradeResult tradeResult) {
                            Log.d(TAG, "openByUrl onTradeSuccess: ");

                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            Log.e(TAG, "openByUrl onFailure: " + msg);

                        }
                    });
        } else if (id == R.id.btnShareTrace) {
            // The install trace arrives asynchronously through the listener. The attribution data
            // and any error code are written to the log only.
            ShareTrace.getInstallTrace(new ShareTraceInstallListener() {
                @Override
                public void onInstall(AppData data) {
                    Log.i(TAG, "appData=" + data.toString());
                }

                @Override
                public void onError(int code, String msg) {
                    Log.e(TAG, "Get install trace info error. code=" + code + ",msg=" + msg);

                }
            });

        } else if (id == R.id.btnMoniqi) {
            // The toast text is chosen by SimulatorUtil.isSimulator. The device id and push
            // registration id are logged so they can be inspected.
            showShort(SimulatorUtil.isSimulator(getContext()) ? "是模拟器" : "不是模拟器");
            Log.d(TAG, "onClick: "+PhoneUtil.getDeviceId(getContext()));
            Log.d(TAG, "JPushInterface.getRegistrationID= "+JPushInterface.getRegistrationID(getContext()));
        }
    }

    private void initViews() {
    }
}
