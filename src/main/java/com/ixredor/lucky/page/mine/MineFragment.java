/*
 * Shows the signed-in user's nickname, balance and estimated earnings on a pull-to-refresh page,
 * and opens the other account pages from its rows and buttons. On bind it finds the views, wires
 * the listeners, paints the placeholder state through showDataUI(null) and then fetches earnings
 * with searchEarningsInfo. The same fetch runs on a pull and on the bus events handled below. Both
 * the fetch and the rendering read the cached user from CacheUtil, so with no cached user the
 * fetch is skipped and the page shows '...' values and a login prompt. Each request is tied to the
 * page through exitPageAutoCancel.
 */
package com.ixredor.lucky.page.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brirolor.code.eventbus.bean.EventData;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.utils.log.LogUtil;
import com.ixredor.cps.page.order.CpsOrderMainFragment;
import com.ixredor.global.bean.GlobalInfo;
import com.ixredor.global.bean.requestcallback.ResultDataCallBack;
import com.ixredor.global.enums.EventAction;
import com.ixredor.global.enums.ResultCode;
import com.ixredor.global.page.ToolBarWebFragment;
import com.ixredor.global.page.base.BaseProjectFragment;
import com.ixredor.global.util.CacheUtil;
import com.ixredor.global.util.ResultUtil;
import com.ixredor.lucky.R;
import com.ixredor.lucky.bean.EarningsInfo;
import com.ixredor.lucky.bean.InstructionsInfo;
import com.ixredor.lucky.fans.FansFragment;
import com.ixredor.lucky.page.WithdrawFragment;
import com.ixredor.lucky.page.gift.GiftFragment;
import com.ixredor.lucky.page.login.LoginAndRegisterActivity;
import com.ixredor.lucky.page.promotioninfo.PromotionInfoFragment;
import com.ixredor.lucky.page.setting.SettingFragment;
import com.ixredor.lucky.page.video.VideoFragment;
import com.ixredor.lucky.wallet.FeeFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseProjectFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * These view references are filled by initViews, which onBindView runs before showDataUI or
     * any request can touch them.
     */
    private SwipeRefreshLayout srl;
    private TextView tvMonthEstimate, tvDayEstimate, tvLastMonthEstimate;
    private TextView tvNickName;
    private TextView tvBalance;

    @Override
    protected Object setLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {
        initViews();
        initListeners();
        // Paints the placeholder state first, so the numbers read '...' until the request answers;
        // with a cached user the nickname already appears at this point.
        showDataUI(null);
        searchEarningsInfo();
    }

    /**
     * Opens the help web page at the question page url of the cached global info. With nothing
     * cached it fetches the info, caches it and calls itself again to open the page from the fresh
     * cache; a failure gives only a toast and a warning log.
     */
    private void showTip() {
        GlobalInfo globalInfo = CacheUtil.getCacheGlobalInfo();
        if (globalInfo != null) {
            getParentDelegate().start(ToolBarWebFragment.create(globalInfo.getQuestionPageUrl(), "常见答疑"));
        } else {
            // The app's package name is sent as the packageName param of this GET.
            RestClient.builder()
                    .exitPageAutoCancel(this)
                    .url("https://www.app.example//app/searchGlobalInfo")
                    .param("packageName", getContext().getPackageName())
                    .callback(new ResultDataCallBack<GlobalInfo>(GlobalInfo.class) {
                        @Override
                        public void onSuccess(GlobalInfo globalInfo) {
                            CacheUtil.cacheGlobalInfo(globalInfo);
                            showTip();
                        }

                        @Override
                        public void onFail(int code, String resultDesc) {
                            showShort("获取配置信息失败");
                            LogUtil.w(TAG, "getConfig onFail: " + resultDesc);
                        }
                    })
                    .build()
                    .get();
        }
    }

    private void initViews() {
        srl = findView(R.id.srl);
        tvMonthEstimate = findView(R.id.tvMonthEstimate);
        tvDayEstimate = findView(R.id.tvDayEstimate);
        tvLastMonthEstimate = findView(R.id.tvLastMonthEstimate);
        tvNickName = findView(R.id.tvNickName);
        tvBalance = findView(R.id.tvBalance);
    }

    private void initListeners() {
        findView(R.id.vgPerson).setOnClickListener(this);
        findView(R.id.vgMyOrder).setOnClickListener(this);
        findView(R.id.vgFans).setOnClickListener(this);
        findView(R.id.vgBalance).setOnClickListener(this);
        findView(R.id.vgSetting).setOnClickListener(this);
        findView(R.id.vgGift).setOnClickListener(this);
        findView(R.id.btnWithdraw).setOnClickListener(this);
        findView(R.id.imvWenHao).setOnClickListener(this);
        findView(R.id.vgPromotion).setOnClickListener(this);
        srl.setOnRefreshListener(this);

        // A long press on the withdraw button opens the video page instead, with the usage video
        // of the instructions info as its url. Returning true consumes the long press, so no
        // click follows it.
        findView(R.id.btnWithdraw).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // MineFragment.this is needed here because a plain this would be the anonymous
                // long-click listener, not the page the request is cancelled with.
                RestClient.builder()
                        .exitPageAutoCancel(MineFragment.this)
                        .url("https://www.app.example//app/getInstructionsInfo")
                        .callback(new ResultDataCallBack<InstructionsInfo>(InstructionsInfo.class) {
                            @Override
                            public void onSuccess(InstructionsInfo info) {
                                getParentDelegate().start(VideoFragment.newInstance(info.getVideoUrl(), "使用说明"));
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                showShort("获取信息失败");
                            }
                        })
                        .build()
                        .get();
                return true;
            }
        });
    }

    /**
     * Without a cached user it only stops the refresh spinner, so a pull made while logged out
     * ends at once. Otherwise it posts the earnings request.
     */
    private void searchEarningsInfo() {
        if (CacheUtil.getCacheUser() == null) {
            srl.setRefreshing(false);
            return;
        }

        RestClient.builder()
                .exitPageAutoCancel(this)
                .url("https://www.app.example//wallet/searchEarningsInfo")
                .callback(new ResultDataCallBack<EarningsInfo>(EarningsInfo.class) {
                    // Both callbacks stop the spinner first, so it is cleared whether the request
                    // succeeds or fails.
                    @Override
                    public void onSuccess(EarningsInfo earningsInfo) {
                        srl.setRefreshing(false);
                        showDataUI(earningsInfo);
                    }

                    @Override
                    public void onFail(int code, String resultDesc) {
                        srl.setRefreshing(false);
                        // A TOKEN_INVALID failure shows no toast here; any other code is turned
                        // into a message by ResultUtil.getResultMsg.
                        if (code != ResultCode.TOKEN_INVALID.code) {
                            showShort(ResultUtil.getResultMsg(code, resultDesc));
                        }
                    }
                })
                .build()
                .post();
    }

    /**
     * Picks one of three states: no cached user shows '...' in every number and the login prompt
     * as nickname; a cached user with null earnings shows the nickname but keeps '...'; a cached
     * user with earnings shows each value through String.valueOf. The user check comes first
     * because bind and logout both call this with null.
     */
    private void showDataUI(EarningsInfo earningsInfo) {
        if (CacheUtil.getCacheUser() == null) {
            tvMonthEstimate.setText("...");
            tvDayEstimate.setText("...");
            tvLastMonthEstimate.setText("...");
            tvBalance.setText("...");
            tvNickName.setText("点击登录");
        } else {
            tvNickName.setText(CacheUtil.getCacheUser().getNickname());
            if (earningsInfo == null) {
                tvMonthEstimate.setText("...");
                tvDayEstimate.setText("...");
                tvLastMonthEstimate.setText("...");
                tvBalance.setText("...");
            } else {
                tvMonthEstimate.setText(String.valueOf(earningsInfo.getMonthEstimate()));
                tvDayEstimate.setText(String.valueOf(earningsInfo.getDayEstimate()));
                tvLastMonthEstimate.setText(String.valueOf(earningsInfo.getLastMonthEstimate()));
                tvBalance.setText(String.valueOf(earningsInfo.getBalance()));
            }
        }
    }

    /**
     * Routes each registered view id to its page through the parent delegate. The person row only
     * acts when no user is cached, opening the login activity; a tap while logged in does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.vgPerson) {
            if (CacheUtil.getCacheUser() == null) {
                startActivity(LoginAndRegisterActivity.class);
            }
        } else if (v.getId() == R.id.vgMyOrder) {
            getParentDelegate().start(new CpsOrderMainFragment());
        } else if (v.getId() == R.id.vgFans) {
            getParentDelegate().start(new FansFragment());
        } else if (v.getId() == R.id.vgBalance) {
            getParentDelegate().start(FeeFragment.newInstance(0));
        } else if (v.getId() == R.id.vgSetting) {
            getParentDelegate().start(new SettingFragment());
        } else if (v.getId() == R.id.btnWithdraw) {
            getParentDelegate().start(new WithdrawFragment());
        } else if (v.getId() == R.id.imvWenHao) {
            // The question-mark icon opens the help page, fetching the global info first if it
            // isn't cached.
            showTip();
        } else if (v.getId() == R.id.vgGift) {
            getParentDelegate().start(new GiftFragment());
        } else if (v.getId() == R.id.vgPromotion) {
            getParentDelegate().start(new PromotionInfoFragment());
        }
    }

    /**
     * A pull gesture reruns the earnings fetch, whose callbacks or early return stop the spinner
     * again.
     */
    @Override
    public void onRefresh() {
        searchEarningsInfo();
    }

    /**
     * ThreadMode.MAIN delivers each event on the main thread, so the view updates it leads to need
     * no posting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventData data) {
        // REFRESH_BALANCE, GIFT_EXCHANGE_SUCCESS and LOGIN_SUCCESS reload the earnings;
        // LOGOUT_SUCCESS and CLOSED_ACCOUNT reset the view to its empty state
        if (data.getEventAction() == EventAction.REFRESH_BALANCE) {
            searchEarningsInfo();
        } else if (data.getEventAction() == EventAction.GIFT_EXCHANGE_SUCCESS) {
            searchEarningsInfo();
        } else if (data.getEventAction() == EventAction.LOGIN_SUCCESS) {
            searchEarningsInfo();
        } else if (data.getEventAction() == EventAction.LOGOUT_SUCCESS || data.getEventAction() == EventAction.CLOSED_ACCOUNT) {
            showDataUI(null);
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

}
