/*
 * Shows a two-tab earnings page. A horizontal RecyclerView tab bar driven by TabAdapter sits above
 * a ViewPager of two child list fragments. Tab titles and fragments are appended in the same
 * order, so index i of tabList names page i of subFragmentList. Picking a tab calls changeTab,
 * which moves the pager. The initial tab comes from the "pageIndex" argument and is selected only
 * after the views and adapters exist. The toolbar's left button pops the page.
 */
package com.ixredor.lucky.wallet;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixredor.cps.page.order.ITabChangeListener;
import com.ixredor.cps.page.order.TabAdapter;
import com.ixredor.global.page.base.BaseProjectFragment;
import com.ixredor.global.ui.BaseFragmentPagerAdapter;
import com.ixredor.global.view.CustomToolBar;
import com.ixredor.lucky.R;
import com.ixredor.lucky.wallet.clearinglist.ClearingListFragment;
import com.ixredor.lucky.wallet.withdrawlist.WithdrawListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 收益
 */
public class FeeFragment extends BaseProjectFragment implements
        View.OnClickListener,
        ITabChangeListener{

    private CustomToolBar toolBal;
    private ViewPager viewPager;
    private RecyclerView rcvTab;
    private TabAdapter adapter;
    /**
     * Index-aligned with tabList; the pager adapter reads pages from this list.
     */
    private List<Fragment> subFragmentList = new ArrayList<>();
    private List<String> tabList = new ArrayList<>();

    /**
     * Read from the arguments and used as a tab position; getInt returns 0 when the key is absent,
     * which selects the first tab.
     */
    private int pageIndex;

    public static FeeFragment newInstance(int pageIndex) {
        Bundle args = new Bundle();
        args.putInt("pageIndex", pageIndex);
        FeeFragment fragment = new FeeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_fee;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        getBundleData();
        tabList.add("收益明细");
        tabList.add("提现记录");

        subFragmentList.add(new ClearingListFragment());
        subFragmentList.add(new WithdrawListFragment());

        initViews();
        initListeners();
        // Must run after initViews, because adapter and viewPager are only assigned there.
        adapter.selectPosition(pageIndex);
    }

    private void getBundleData() {
        Bundle bundle = getArguments();
        // Throws when the fragment was created without arguments, so instances are expected to
        // come from newInstance.
        pageIndex = bundle.getInt("pageIndex");
    }

    private void initViews(){
        toolBal = findView(R.id.toolBal);
        rcvTab = findView(R.id.rcvTab);
        viewPager = findView(R.id.viewPager);
        initAdapter();
        initViewPager();
    }

    private void initAdapter(){
        rcvTab.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        adapter = new TabAdapter(tabList, this);
        rcvTab.setAdapter(adapter);
    }

    private void initViewPager(){
        // The child fragment manager makes the two list pages children of this fragment.
        BaseFragmentPagerAdapter pagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), subFragmentList);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 exceeds the two pages, so once built, both pages are kept when switching.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initListeners(){
        toolBal.getLeftBtn().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view id against the toolbar's left button.
        if(v.getId() == toolBal.getLeftBtn().getId()){
            pop();
        }
    }

    /**
     * TabAdapter gets this fragment as its listener. Only position is used; formerPosition is ignored.
     */
    @Override
    public void changeTab(int formerPosition, int position) {
        // Passing true animates the pager to the chosen page.
        viewPager.setCurrentItem(position, true);
    }
}
