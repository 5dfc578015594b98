/*
 * Builds the order screen: one CpsOrderSubFragment page for each OrderSearchType value, in
 * declaration order. The pages are paired by index with a horizontal tab strip drawn by
 * TabAdapter. Tab taps reach changeTab and move the pager. Page swipes call selectPosition only
 * when the tab differs. selectPosition stores the new tab before it calls changeTab, so the two
 * callbacks stop after one round. The toolbar's left button calls pop.
 */
package com.ixredor.cps.page.order;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixredor.cps.R;
import com.ixredor.cps.enums.OrderSearchType;
import com.ixredor.global.page.base.BaseProjectFragment;
import com.ixredor.global.ui.BaseFragmentPagerAdapter;
import com.ixredor.global.view.CustomToolBar;

import java.util.ArrayList;
import java.util.List;

public class CpsOrderMainFragment extends BaseProjectFragment implements View.OnClickListener, ITabChangeListener {
    private CustomToolBar toolBal;
    private RecyclerView rcvTab;
    private ViewPager viewPager;
    /**
     * The two lists are filled side by side, so entry i of tabList labels entry i of
     * orderSearchTypeList and page i of the pager.
     */
    private List<OrderSearchType> orderSearchTypeList = new ArrayList<>();
    private List<String> tabList = new ArrayList<String>();
    private List<CpsOrderSubFragment> subFragmentList = new ArrayList<>();
    private TabAdapter orderTypeAdapter;

    @Override
    protected Object setLayout() {
        return R.layout.fragment_cps_order_main;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        // initFragments must come after this loop and before initViews, because the pager adapter
        // takes subFragmentList when it is built.
        for (OrderSearchType type:OrderSearchType.values()){
            tabList.add(type.note);
            orderSearchTypeList.add(type);
        }
        initFragments();
        initViews();
        initListeners();
    }

    private void initFragments() {
        for (int i = 0; i < orderSearchTypeList.size(); i++) {
            OrderSearchType orderSearchType = orderSearchTypeList.get(i);
            subFragmentList.add(CpsOrderSubFragment.newInstance(orderSearchType));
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
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), subFragmentList);
        viewPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive, so those pages keep their
        // loaded lists when the user returns to them.
        viewPager.setOffscreenPageLimit(3);
        // A swipe selects the page's tab, as a tab click moves the pager.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The check skips reselecting a tab that a tap has already selected, which would
                // notify the listener a second time.
                if (orderTypeAdapter.getSelectedPosition() != position) {
                    orderTypeAdapter.selectPosition(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initAdapter() {
        rcvTab.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        orderTypeAdapter = new TabAdapter(tabList, this);
        rcvTab.setAdapter(orderTypeAdapter);
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);

    }

    @Override
    public void changeTab(int formerPosition, int position) {
        // formerPosition is unused here; the pager scrolls to the tapped page with animation.
        viewPager.setCurrentItem(position, true);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == toolBal.getLeftBtn().getId()) {
            pop();
        }
    }



}
