/*
 * Builds a tabbed page with one tab and one pager page per GiftCodeStatus value. Each page is a
 * GiftCodeSubFragment made for that status. onBindView fills the tab labels and status list in
 * enum order, then builds the fragments, the pager and the horizontal tab list. Because all three
 * lists are filled from the same loop, index i means the same status in the tab list, the status
 * list and the pager. The tab list and the pager keep each other in step through changeTab and
 * onPageSelected. The toolbar's left button pops the page.
 */
package com.ixredor.lucky.page.gift;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixredor.cps.page.order.ITabChangeListener;
import com.ixredor.cps.page.order.TabAdapter;
import com.ixredor.global.page.base.BaseProjectFragment;
import com.ixredor.global.ui.BaseFragmentPagerAdapter;
import com.ixredor.global.view.CustomToolBar;
import com.ixredor.lucky.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的礼品码 父类Fragment
 */
public class MyGiftCodeMainFragment extends BaseProjectFragment implements View.OnClickListener, ITabChangeListener {

    private CustomToolBar toolBal;
    private RecyclerView rcvTab;
    private ViewPager viewPager;

    private TabAdapter tabAdapter;

    /**
     * This list, tabList and subFragmentList are parallel and must stay the same length and order;
     * the tab adapter and the pager both index into them by position.
     */
    private List<GiftCodeStatus> giftCodeStatusList = new ArrayList<>();
    private List<String> tabList = new ArrayList<>();
    private List<GiftCodeSubFragment> subFragmentList = new ArrayList<>();


    @Override
    protected Object setLayout() {
        return R.layout.fragment_gift_code_main;
    }


    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {

        for (GiftCodeStatus giftCodeStatus : GiftCodeStatus.values()) {
            tabList.add(giftCodeStatus.note);
            giftCodeStatusList.add(giftCodeStatus);
        }

        // This order is required: initViewPager hands subFragmentList to the pager adapter, so the
        // fragments must exist first.
        initFragments();
        initViews();
        initListeners();
    }


    private void initFragments() {
        for (int i = 0; i < giftCodeStatusList.size(); i++) {
            GiftCodeStatus giftCodeStatus = giftCodeStatusList.get(i);
            subFragmentList.add(GiftCodeSubFragment.newInstance(giftCodeStatus));
        }

    }

    private void initViews() {
        toolBal = findView(R.id.toolBal);
        rcvTab = findView(R.id.rcvTab);
        viewPager = findView(R.id.viewPager);

        initViewPager();
        initAdapter();
    }

    private void initViewPager() {
        BaseFragmentPagerAdapter pagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), subFragmentList);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so with the current
        // status count the sub-fragments are not destroyed and rebuilt while swiping.
        viewPager.setOffscreenPageLimit(3);

        // Swiping the pager selects the page's tab in the tab list.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // When a tab tap started the move through changeTab, the tab is already selected,
                // so this check skips a second selection of the same tab. tabAdapter is assigned
                // later in initAdapter, but this callback only runs after the pager changes page.
                if (tabAdapter.getSelectedPosition() != position) {
                    tabAdapter.selectPosition(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void initAdapter() {

        rcvTab.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        tabAdapter = new TabAdapter(tabList, this);
        rcvTab.setAdapter(tabAdapter);
    }


    private void initListeners() {

        toolBal.getLeftBtn().setOnClickListener(this);
    }

    @Override
    public void changeTab(int formerPosition, int position) {
        // Called by the tab adapter when a tab is tapped, and smooth-scrolls the pager to the same
        // index; that then fires onPageSelected above.
        viewPager.setCurrentItem(position, true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == toolBal.getLeftBtn().getId()) {

            pop();
        }
    }
}
