package com.ixredor.lucky.page.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brirolor.code.http.RestClient;
import com.brirolor.code.utils.GsonUtil;
import com.brirolor.code.utils.SharedPreUtils;
import com.ixredor.cps.bean.SuperGoods;
import com.ixredor.cps.bean.jd.JdGoodDetail;
import com.ixredor.cps.bean.taobao.TaobaoGoodDetail;
import com.ixredor.cps.enums.PlatformType;
import com.ixredor.cps.page.ClipboardGoodsDialog;
import com.ixredor.global.bean.requestcallback.ResultDataListCallBack;
import com.ixredor.global.enums.JpushEventID;
import com.ixredor.global.page.base.BaseProjectFragment;
import com.ixredor.lucky.R;
import com.ixredor.lucky.page.active.ActiveListFragment;
import com.ixredor.lucky.page.guide.GuideFragment;
import com.ixredor.lucky.page.home.HomeFragment;
import com.ixredor.lucky.page.mine.MineFragment;

import java.util.List;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import me.yokeyword.fragmentation.ISupportFragment;

/**
 * 主页面 The main page: the home and mine tabs, and the activities entry beside them. Its pages
 * start full screen over it through the tabs' getParentDelegate(). It shows the usage guide until
 * the guide has set isKnownUse, and the goods found from the clipboard when it comes to the front.
 */
public class MainFragment extends BaseProjectFragment implements View.OnClickListener {
    private final ISupportFragment[] tabs = new ISupportFragment[2];
    private TextView tvHome, tvMine;
    private int currentTab;
    /**
     * 已检查过的剪切板内容 The clipboard text last searched, so that it is searched once.
     */
    private String lastClipText;

    @Override
    protected Object setLayout() {
        return R.layout.fragment_main;
    }

    @Override
    protected void onBindView(@Nullable Bundle savedInstanceState, View rootView) {
        tvHome = findView(R.id.tvHome);
        tvMine = findView(R.id.tvMine);
        tvHome.setOnClickListener(this);
        tvMine.setOnClickListener(this);
        findView(R.id.tvActive).setOnClickListener(this);
        tabs[0] = new HomeFragment();
        tabs[1] = new MineFragment();
        getSupportDelegate().loadMultipleRootFragment(R.id.flTabContainer, 0, tabs);
        selectTab(0);
        if (!SharedPreUtils.getBoolean("isKnownUse", false)) {
            start(new GuideFragment());
        }
    }

    /**
     * Each time it comes to the front, the first time (the app opened) included.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        checkClipboard();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvHome) {
            selectTab(0);
        } else if (id == R.id.tvMine) {
            selectTab(1);
        } else if (id == R.id.tvActive) {
            start(new ActiveListFragment());
        }
    }

    private void selectTab(int position) {
        if (position != currentTab) {
            getSupportDelegate().showHideFragment(tabs[position], tabs[currentTab]);
            currentTab = position;
        }
        tvHome.setSelected(position == 0);
        tvMine.setSelected(position == 1);
    }

    /**
     * 超级搜索 Searches the clipboard text on JD, then on Taobao; one goods found is shown in
     * ClipboardGoodsDialog.
     */
    private void checkClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return;
        }
        String text = clip.getItemAt(0).getText().toString().trim();
        if (TextUtils.isEmpty(text) || text.equals(lastClipText)) {
            return;
        }
        lastClipText = text;
        RestClient.builder()
                .exitPageAutoCancel(this)
                .url("https://www.shop.example//lucky/jd/searchGoodsDetail")
                .param("pageIndex", 1)
                .param("pageSize", 10)
                .param("keyword", text)
                .callback(new ResultDataListCallBack<JdGoodDetail>(JdGoodDetail.class) {
                    @Override
                    public void onSuccess(List<JdGoodDetail> list) {
                        if (list != null && list.size() == 1) {
                            showSuperGoods(PlatformType.JD.code, list.get(0));
                        } else {
                            searchTaobao(text);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        searchTaobao(text);
                    }
                })
                .build()
                .get();
    }

    private void searchTaobao(String text) {
        RestClient.builder()
                .exitPageAutoCancel(this)
                .url("https://www.shop.example//lucky/taobao/searchGoodsDetail")
                .param("pageIndex", 1)
                .param("pageSize", 10)
                .param("keyword", text)
                .callback(new ResultDataListCallBack<TaobaoGoodDetail>(TaobaoGoodDetail.class) {
                    @Override
                    public void onSuccess(List<TaobaoGoodDetail> list) {
                        if (list != null && list.size() == 1) {
                            showSuperGoods(PlatformType.TAOBAO.code, list.get(0));
                        } else {
                            countEvent(JpushEventID.SUPER_SEARCH_NOT);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        countEvent(JpushEventID.SUPER_SEARCH_NOT);
                    }
                })
                .build()
                .get();
    }

    private void showSuperGoods(int platformType, Object goods) {
        countEvent(JpushEventID.SUPER_SEARCHED);
        SuperGoods superGoods = new SuperGoods();
        superGoods.setPlatformType(platformType);
        // The dialog parses goods.toString() back into the platform's bean, so goods is its JSON.
        superGoods.setGoods(GsonUtil.getGson().toJson(goods));
        new ClipboardGoodsDialog(getContext(), superGoods, getSupportDelegate()).show();
    }

    private void countEvent(JpushEventID eventID) {
        JAnalyticsInterface.onEvent(getContext(), new CountEvent(eventID.eventId).addKeyValue("keyword", lastClipText));
    }
}
