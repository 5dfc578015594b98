/*
 * Search entry page where the user types a keyword or link, picks a platform tab, and is forwarded
 * to the search result page. The platform choices live in luckyPlatformList as maps with
 * isSelected, type and name keys. tabList mirrors their names in the same order for TabAdapter, so
 * a tab position indexes both lists. Tab changes flip the isSelected flags in place, and search
 * hands the whole list plus the typed text to LuckySearchResultFragment, replacing this page with
 * startWithPop.
 */
package com.ixredor.cps.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixredor.cps.R;
import com.ixredor.cps.enums.LuckyPlatform;
import com.ixredor.cps.page.order.ITabChangeListener;
import com.ixredor.cps.page.order.TabAdapter;
import com.ixredor.cps.page.searchresult.LuckySearchResultFragment;
import com.ixredor.global.page.base.BaseProjectFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LuckySearchFragment extends BaseProjectFragment implements View.OnClickListener, ITabChangeListener {
    private EditText edtInput;
    private RecyclerView rcvTab;
    private TabAdapter adapter;
    /**
     * Tab titles in the same order as luckyPlatformList; TabAdapter is built on this list.
     */
    private List<String> tabList = new ArrayList<>();
    /**
     * Each entry holds isSelected, type and name. The result page receives this list, so it must
     * keep exactly one entry selected.
     */
    private List<Map<String, Object>> luckyPlatformList = new ArrayList<>();

    @Override
    protected Object setLayout() {
        return R.layout.fragment_lucky_search;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {
        // JD starts selected and Taobao unselected, matching the adapter's first tab. Each map
        // holds only three keys, within the initial capacity of 4.
        Map<String, Object> jdLucky = new HashMap<>(4);
        jdLucky.put("isSelected", true);
        jdLucky.put("type", LuckyPlatform.JD.type);
        jdLucky.put("name", LuckyPlatform.JD.name);
        luckyPlatformList.add(jdLucky);
        Map<String, Object> taobaoLucky = new HashMap<>(4);
        taobaoLucky.put("isSelected", false);
        taobaoLucky.put("type", LuckyPlatform.TAOBAO.type);
        taobaoLucky.put("name", LuckyPlatform.TAOBAO.name);
        luckyPlatformList.add(taobaoLucky);
        // tabList must be filled before initViews creates the adapter from it.
        initTabList();
        initViews();
        initListeners();
    }

    private void initTabList() {
        // Clearing first keeps the titles from being duplicated if this runs again.
        tabList.clear();
        for (Map<String, Object> map : luckyPlatformList) {
            tabList.add((String) map.get("name"));
        }
    }

    private void initViews() {
        edtInput = findView(R.id.edtInput);
        rcvTab = findView(R.id.rcvTab);
        initAdapter();
    }

    private void initAdapter() {
        rcvTab.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        adapter = new TabAdapter(tabList, this);
        rcvTab.setAdapter(adapter);
    }

    private void initListeners() {
        findView(R.id.imvBack).setOnClickListener(this);
        findView(R.id.tvSearch).setOnClickListener(this);
        // The IME search action runs the same search as the search button. Returning false leaves
        // the editor's default handling in place.
        edtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                return false;
            }
        });
    }

    private void search() {
        String content = edtInput.getText().toString();
        // Empty input only shows a hint toast, and the page stays open.
        if (TextUtils.isEmpty(content)) {
            showShort("请先输入关键词或链接");
            return;
        }
        //跳转到搜索结果
        startWithPop(LuckySearchResultFragment.newInstance(luckyPlatformList, content));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.imvBack) {
            pop();
        } else if (id == R.id.tvSearch) {
            search();
        }
    }

    /**
     * Positions come from TabAdapter and must be valid indexes into luckyPlatformList. If both
     * positions are equal, the flag is cleared and then set again, so that tab stays selected.
     */
    @Override
    public void changeTab(int formerPosition, int position) {
        luckyPlatformList.get(formerPosition).put("isSelected", false);
        luckyPlatformList.get(position).put("isSelected", true);
    }
}
