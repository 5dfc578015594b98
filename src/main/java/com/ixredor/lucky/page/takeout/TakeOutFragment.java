/*
 * Shows one TakeOut entry passed in as an argument, with its title in the toolbar and its
 * explanation text below, and on confirm opens a mini program through the WX open SDK. When the
 * entry's is_need_tb_auth is 1, confirm first asks the server for the user's TaobaoRelation. A
 * missing relation starts an AlibcLogin flow that ends in a TbWebFragment, after which the
 * relation is checked once more without re-entering login. Once a relation without conflict
 * exists, or when no auth is needed, getWxMiniInfo fetches the mini program path and user name,
 * toWxMini sends the launch request, and a count event is recorded.
 */
package com.ixredor.lucky.page.takeout;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.page.web.IPageLoadListener;
import com.brirolor.code.ui.tip.TipDialog;
import com.brirolor.code.utils.log.LogUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ixredor.cps.bean.taobao.TaobaoRelation;
import com.ixredor.cps.page.goodsdetail.taobao.TbWebFragment;
import com.ixredor.global.bean.User;
import com.ixredor.global.bean.requestcallback.ResultDataCallBack;
import com.ixredor.global.enums.JpushEventID;
import com.ixredor.global.page.base.BaseProjectFragment;
import com.ixredor.global.util.CacheUtil;
import com.ixredor.global.util.ResultUtil;
import com.ixredor.global.view.CustomToolBar;
import com.ixredor.lucky.R;
import com.ixredor.lucky.bean.TakeOut;
import com.ixredor.lucky.bean.WxMiniInfo;

public class TakeOutFragment extends BaseProjectFragment implements View.OnClickListener {
    private CustomToolBar toolBal;
    private TextView tvText;
    /**
     * Read from the arguments in onBindView and null until then, so the view and click code assume
     * onBindView has already run.
     */
    private TakeOut takeOut;

    /**
     * Stores the entry under the "takeOut" key that getBundleData reads back.
     */
    public static TakeOutFragment create(TakeOut takeOut){
        Bundle bundle = new Bundle();
        bundle.putSerializable("takeOut",takeOut);
        TakeOutFragment fragment = new TakeOutFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void getBundleData() {
        // Depends on the fragment having been built by create, since otherwise the arguments lack
        // this key.
        takeOut = (TakeOut) getArguments().getSerializable("takeOut");
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_takeout;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState ,View rootView) {
        // The bundle must be read first, because initViews fills the title and text from takeOut.
        getBundleData();
        initViews();
        initListeners();
    }

    private void initViews() {
        toolBal = findView(R.id.toolBal);
        tvText = findView(R.id.tvText);

        tvText.setText(takeOut.getExplain_text());
        toolBal.setTitle(takeOut.getTitle());
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        findView(R.id.btnConfirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The back button is matched by asking the toolbar for its left button's id on each click.
        if (id == toolBal.getLeftBtn().getId()) {
            pop();
        }else if (id == R.id.btnConfirm) {
            if (takeOut.getIs_need_tb_auth() == 1) {//需授权
                // Passing true lets a missing relation open the login flow, while the recheck
                // after login passes false.
                checkRelation(true);
            } else {
                getWxMiniInfo();
            }
        }
    }

    /**
     * 判断是否授权
     */
    private void checkRelation(boolean isToAuth) {
        RestClient.builder()
                .exitPageAutoCancel(this)
                .loading(getContext())
                .url("https://www.shop.example//lucky/taobao/checkTaobaoAuth")
                .exitPageAutoCancel(this)
                .callback(new ResultDataCallBack<TaobaoRelation>(TaobaoRelation.class) {
                    @Override
                    public void onSuccess(TaobaoRelation taobaoRelation) {

                        Log.d(TAG, "getRelation onSuccess: " + taobaoRelation);
                        // A null relation with isToAuth false means the login flow already ran
                        // once and still produced no relation, so only a toast is shown instead of
                        // looping back into login.
                        if (taobaoRelation == null) {//未授权登录
                            if (isToAuth) {
                                Log.d(TAG, "getRelation onSuccess getRelation is null，请求授权");
                                requestAuth();
                            } else {
                                showShort("授权失败，请先授权，购物才能有返利哦");
                            }
                        } else {//已经绑定
                            // Any nonzero is_conflict takes the dialog branch, and only 0
                            // continues to the mini program.
                            if (taobaoRelation.getIs_conflict() == 0) {//无冲突

                                getWxMiniInfo();

                            } else {//提示有冲突，是否重新授权
                                showTipDialog(taobaoRelation.getConflict_tip(), false, false, "取消", "重新授权", new TipDialog.TipClickCallBack() {
                                    @Override
                                    public void onConfirm() {
                                        // The logout callbacks only log, and requestAuth is called
                                        // right after logout is started rather than from its
                                        // callback.
                                        AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
                                            @Override
                                            public void onSuccess(int loginResult, String openId, String userNick) {
                                                Log.d(TAG, "logout onSuccess: ");
                                            }

                                            @Override
                                            public void onFailure(int code, String msg) {
                                                Log.d(TAG, "logout onFailure: " + msg);
                                            }
                                        });
                                        requestAuth();

                                    }

                                    // Cancelling leaves the current relation as it is and does
                                    // nothing more.
                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Log.e(TAG, "onFail: " + msg);
                        // A failed request shows a message built by ResultUtil from the status
                        // code and the server text.
                        showShort(ResultUtil.getResultMsg(code, msg));
                    }
                }).build()
                .get();
    }

    private void requestAuth() {
        //请求授权
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult, String openId, String userNick) {
                Log.d(TAG, "showLogin onSuccess: loginResult = " + loginResult);
                // Only a loginResult of 2 opens the web page, and any other success value ends
                // here without feedback.
                if (loginResult == 2) {
                    TbWebFragment tbWebFragment = new TbWebFragment();
                    tbWebFragment.setPageLoadListener(new IPageLoadListener() {
                        @Override
                        public void onLoadStart() {

                        }

                        @Override
                        public void onLoadEnd(String url) {
                            // Every finished page load is checked. The first URL starting with the
                            // auth-code address closes the web page and rechecks the relation with
                            // isToAuth false, so a relation that is still missing ends in a toast.
                            if (url.startsWith("https://www.shop.example//lucky/taobao/authcode")) {
                                tbWebFragment.pop();
                                checkRelation(false);
                            }
                        }
                    });
                    start(tbWebFragment);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.e(TAG, "showLogin onFailure: i=" + code + "   s=" + msg);
                // Only code -2 shows the long message, and other failures are only logged.
                if (code == -2) {
                    showLong("很抱歉，淘宝服务异常，请先确保已经安装淘宝APP，然后卸载示例app后重新安装");
                }
            }
        });
    }

    private void getWxMiniInfo() {
        RestClient.builder()
                .exitPageAutoCancel(this)
                .url("https://www.shop.example//takeOut/getWxMiniInfo")
                .param("takeOutType",takeOut.getType())
                .callback(new ResultDataCallBack<WxMiniInfo>(WxMiniInfo.class) {
                    @Override
                    public void onSuccess(WxMiniInfo wxMiniInfo) {
                        // A null body is ignored, so the confirm tap then has no visible effect.
                        if (wxMiniInfo != null) {
                            toWxMini(wxMiniInfo.getWxMiniPath(), wxMiniInfo.getWxMiniUserName());
                        }
                    }

                    @Override
                    public void onFail(int status, String msg) {
                        LogUtil.w(TAG, "refresh onFail: " + msg);
                        showShort(ResultUtil.getResultMsg(status, msg));
                    }
                }).build().get();
    }

    private void toWxMini(String path, String userName) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;//拉起的小程序的username
        req.path = path;
        // The request targets the release build of the mini program named by userName and path.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;//可选打开 开发版，体验版和正式版
        iwxapi.sendReq(req);

        // The event is recorded right after sendReq, whatever that call returns.
        setCountJEvent(JpushEventID.TO_WAIMAI_MINI.eventId);
    }

    private void setCountJEvent(String eventId) {
        CountEvent event = new CountEvent(eventId);
        User user = CacheUtil.getCacheUser();
        // The uid key is always added, holding the cached user's id or "0" when no user is cached.
        if (user != null) {
            event.addKeyValue("uid", String.valueOf(user.getId()));
        } else {
            event.addKeyValue("uid", "0");
        }

        JAnalyticsInterface.onEvent(getContext(), event);
    }
}
