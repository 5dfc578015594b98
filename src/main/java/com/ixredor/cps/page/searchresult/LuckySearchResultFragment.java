/*
 * Hosts a search box, a horizontal tab strip and a ViewPager that holds one result page for each
 * platform entry passed to newInstance. onBindView reads the entries and builds a sub-page for JD
 * or TAOBAO types, plus a tab name for every entry. It then selects the entry flagged
 * "isSelected". Tab changes, pager swipes, the search button and the keyboard's search action all
 * lead to search(). search() reads the tab adapter's selected position and sends the edit text to
 * that page. Detail-page requests come back over the event bus as EventData and are opened with
 * start().
 */
package com.ixredor.cps.page.searchresult;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brirolor.code.eventbus.bean.EventData;
import com.ixredor.cps.R;
import com.ixredor.cps.bean.jd.JdGoodDetail;
import com.ixredor.cps.bean.taobao.TaobaoGoodDetail;
import com.ixredor.cps.enums.LuckyPlatform;
import com.ixredor.cps.page.goodsdetail.jd.JdGoodsDetailFragment;
import com.ixredor.cps.page.goodsdetail.taobao.TbGoodsDetailFragment;
import com.ixredor.cps.page.order.ITabChangeListener;
import com.ixredor.cps.page.order.TabAdapter;
import com.ixredor.cps.page.searchresult.jd.JdSearchResultFragment;
import com.ixredor.cps.page.searchresult.taobao.TaoBaoSearchResultFragment;
import com.ixredor.global.enums.EventAction;
import com.ixredor.global.page.base.BaseProjectFragment;
import com.ixredor.global.ui.BaseFragmentPagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LuckySearchResultFragment extends BaseProjectFragment implements View.OnClickListener, ITabChangeListener {
    /**
     * Bundle keys that newInstance writes and getBundleData reads back.
     */
    private static final String KEY_PLATFORM_LIST = "platform_list";
    private static final String KEY_KEYWORD = "KeyWord";
    private EditText edtInput;
    private RecyclerView rcvTab;
    private ViewPager viewPager;
    private TabAdapter tabAdapter;
    /**
     * Platform entries, each a map holding an int "type", a String "name" and a boolean
     * "isSelected". changeTab rewrites "isSelected" in place.
     */
    private List<Map<String, Object>> luckyPlatformList;
    private String keyword;
    /**
     * Filled in onBindView in platform order. search() indexes it by the selected tab position.
     */
    private List<Fragment> subFragmentList = new ArrayList<>();
    private List<String> tabList = new ArrayList<>();

    public static LuckySearchResultFragment newInstance(List<Map<String, Object>> luckyPlatformList, String keyword) {
        Bundle args = new Bundle();
        // The cast needs a List implementation that is Serializable, such as ArrayList. Any other
        // list throws ClassCastException here.
        args.putSerializable(KEY_PLATFORM_LIST, (Serializable) luckyPlatformList);
        args.putString(KEY_KEYWORD, keyword);

        LuckySearchResultFragment fragment = new LuckySearchResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_lucky_search_result;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        // Must run first, because every step below reads luckyPlatformList or keyword.
        getBundleData();

        int selectedTabPosition = 0;
        for (int i = 0; i < luckyPlatformList.size(); i++) {
            Map<String, Object> platform = luckyPlatformList.get(i);
            // Unboxing cast: an entry missing "type", or holding a non-Integer value, throws here.
            int type = (int) platform.get("type");

            if (type == LuckyPlatform.JD.type) {
                subFragmentList.add(new JdSearchResultFragment());
            } else if (type == LuckyPlatform.TAOBAO.type) {
                subFragmentList.add(new TaoBaoSearchResultFragment());
            }

            // If several entries are flagged, the last one wins. If none is flagged, tab 0 is
            // used. For example, flags false, true, true select tab 2.
            if ((boolean) platform.get("isSelected")) {
                selectedTabPosition = i;
            }
        }
        // tabList must be filled before initAdapter hands it to TabAdapter.
        initTabList();

        // Views are looked up before listeners are attached, because initListeners uses edtInput.
        initViews();
        initListeners();

        edtInput.setText(keyword);
        // Applied last, once edtInput holds the keyword and both tabAdapter and viewPager exist,
        // so anything the selection triggers finds them ready.
        tabAdapter.selectPosition(selectedTabPosition);
    }

    private void getBundleData() {
        Bundle args = getArguments();
        // Unchecked cast of the list stored by newInstance. getArguments() returns null if the
        // fragment was not created through newInstance.
        luckyPlatformList = (List<Map<String, Object>>) args.getSerializable(KEY_PLATFORM_LIST);
        keyword = args.getString(KEY_KEYWORD);
    }

    private void initTabList() {
        tabList.clear();
        for (Map<String, Object> item : luckyPlatformList) {
            tabList.add((String) item.get("name"));
        }
    }

    private void initViews() {
        edtInput = findView(R.id.edtInput);

        rcvTab = findView(R.id.rcvTab);
        viewPager = findView(R.id.viewPager);

        initAdapter();
        initViewPager();
    }

    private void initAdapter() {
        rcvTab.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        tabAdapter = new TabAdapter(tabList, this);
        rcvTab.setAdapter(tabAdapter);
    }

    private void initViewPager() {
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), subFragmentList);
        viewPager.setAdapter(adapter);
        // Keeps up to three pages on each side alive, so a page's loaded results survive swiping
        // away and back.
        viewPager.setOffscreenPageLimit(3);

        // A swipe selects the page's tab, as a tab click does. search() always follows tabAdapter's
        // position.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Skips the tab that is already selected. search() itself moves the pager to the
                // selected tab, and without this guard that move would select the same tab again.
                if (tabAdapter.getSelectedPosition() != position) {
                    tabAdapter.selectPosition(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initListeners() {
        findView(R.id.imvBack).setOnClickListener(this);
        findView(R.id.tvSearch).setOnClickListener(this);

        edtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search. Returning false leaves the
                // event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imvBack) {
            pop();
        } else if (id == R.id.tvSearch) {
            search();
        }
    }

    /**
     * The pager is moved first so the visible page matches the tab being searched. For example,
     * with tab 1 selected, the pager scrolls to page 1, and page 1 searches the current edit text
     * with loading shown.
     */
    private void search() {
        int currentTabPosition = tabAdapter.getSelectedPosition();
        viewPager.setCurrentItem(currentTabPosition, true);

        // The page at this index must implement ILuckyResultPage, or the cast below throws.
        Fragment fragment = subFragmentList.get(currentTabPosition);
        ((ILuckyResultPage) fragment).search(edtInput.getText().toString(), true);
    }

    @Override
    public void changeTab(int oldPosition, int position) {
        // Moves the "isSelected" flag from the old entry to the new one, then searches on the
        // newly selected tab.
        luckyPlatformList.get(oldPosition).put("isSelected", false);
        luckyPlatformList.get(position).put("isSelected", true);

        search();
    }

    /**
     * The payload must match the action: JdGoodDetail for TO_JD_GOOD_DETAIL, TaobaoGoodDetail for
     * TO_TAOBAO_GOOD_DETAIL. Otherwise the cast throws ClassCastException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventData event) {
        if (event.getEventAction() == EventAction.TO_JD_GOOD_DETAIL) {
            start(JdGoodsDetailFragment.newInstance((JdGoodDetail) event.getData()));

        } else if (event.getEventAction() == EventAction.TO_TAOBAO_GOOD_DETAIL) {
            start(TbGoodsDetailFragment.newInstance((TaobaoGoodDetail) event.getData()));
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }
}
