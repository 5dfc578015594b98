/*
 * Hosts the base web activity's page under a custom toolbar that shows a title and closes the page
 * from its left button. create packs the URL and title into the Intent. setLayout inflates the
 * toolbar layout and inserts the web view into viewRoot. onBindView then reads the title and wires
 * the toolbar before letting the base class bind.
 */
package com.ixredor.global.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirolor.code.page.web.WebActivity;
import com.brirolor.code.page.web.route.RouteKey;
import com.brirolor.code.utils.AndroidBug5497Workaround;
import com.brirolor.code.utils.StatusBarUtil;
import com.ixredor.global.R;
import com.ixredor.global.view.CustomToolBar;

import qiu.niorgai.StatusBarCompat;

public class ToolBarWebActivity extends WebActivity  implements View.OnClickListener {

    private String title;

    private ViewGroup viewRoot;
    private CustomToolBar toolBal;

    public static Intent create(Context context, String url, String title) {
        Intent intent = new Intent(context, ToolBarWebActivity.class);
        intent.putExtra(RouteKey.URL.name(), url);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the keyboard-resize workaround and a translucent status bar with dark icons,
        // after the base onCreate has run.
        AndroidBug5497Workaround.assistActivity(this, true);
        StatusBarCompat.translucentStatusBar(this, true);
        StatusBarUtil.setStatusBarFontDark(this, true);
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // getExtras() is null unless extras were supplied, as create always does.
        title = getIntent().getExtras().getString("title");
        viewRoot = findView(R.id.viewRoot);
        toolBal = findView(R.id.toolBal);
        toolBal.getLeftBtn().setOnClickListener(this);
        toolBal.setTitle(title);

        super.onBindView(savedInstanceState);
    }

    @Override
    public Object setLayout() {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.fragment_toolbar_web, null, true);
        viewRoot = layout.findViewById(R.id.viewRoot);
        viewRoot.addView(getWebView());
        return layout;
    }

    @Override
    public void onClick(View v) {
        // Compares view ids so only the toolbar's left button pops the page.
        if (v.getId() == toolBal.getLeftBtn().getId()) {
            pop();
        }
    }
}
