/*
 * Fragment version of the toolbar web page. create passes the URL and title as arguments.
 * setLayout inflates the toolbar layout and adds the base class's web view to viewRoot. onBindView
 * shows the title and wires the back button before the base binding runs.
 */
package com.ixredor.global.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirolor.code.page.web.WebFragment;
import com.brirolor.code.page.web.route.RouteKey;
import com.ixredor.global.R;
import com.ixredor.global.view.CustomToolBar;

/**
 * 使用本页面，完全替代,WebFragment<br>
 * 配合布局 {@link R.layout#fragment_toolbar_web}使用
 *
 */
public class ToolBarWebFragment extends WebFragment implements View.OnClickListener {

    private String title;
    private ViewGroup viewRoot;
    private CustomToolBar toolBal;

    public static ToolBarWebFragment create(String url, String title) {
        ToolBarWebFragment fragment = new ToolBarWebFragment();
        Bundle args = new Bundle();
        args.putString(RouteKey.URL.name(), url);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        // Relies on the arguments Bundle that create sets.
        title = getArguments().getString("title");

        viewRoot = findView(R.id.viewRoot);
        toolBal = findView(R.id.toolBal);
        toolBal.getLeftBtn().setOnClickListener(this);
        toolBal.setTitle(title);

        super.onBindView(savedInstanceState, rootView);
    }

    @Override
    protected Object setLayout() {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.fragment_toolbar_web, null, true);
        viewRoot = layout.findViewById(R.id.viewRoot);
        viewRoot.addView(getWebView());
        return layout;
    }

    @Override
    public void onClick(View v) {
        // Only a click on the toolbar's left button pops the fragment; any other view routed here
        // is ignored.
        if (v.getId() == toolBal.getLeftBtn().getId()) {
            pop();
        }
    }
}
