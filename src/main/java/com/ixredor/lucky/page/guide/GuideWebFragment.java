/*
 * Hosts the web view from WebFragment inside its own layout, with a titled toolbar and confirm and
 * video buttons.
 */
package com.ixredor.lucky.page.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirolor.code.page.web.WebFragment;
import com.brirolor.code.page.web.route.RouteKey;
import com.brirolor.code.utils.SharedPreUtils;
import com.ixredor.global.view.CustomToolBar;
import com.ixredor.lucky.R;

public class GuideWebFragment extends WebFragment implements View.OnClickListener {


    private ViewGroup viewRoot;

    private String title;
    private CustomToolBar toolBal;


    /**
     * create stores the URL under RouteKey.URL's name, where WebFragment reads it, and stores the
     * toolbar title under "title".
     */
    public static WebFragment create(String url, String title) {
        GuideWebFragment fragment = new GuideWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString(RouteKey.URL.name(), url);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {

        title = getArguments().getString("title");
        viewRoot =  findView(R.id.viewRoot);

        toolBal =  findView(R.id.toolBal);

        toolBal.getLeftBtn().setOnClickListener(this);
        findView(R.id.btnConfirm).setOnClickListener(this);
        findView(R.id.btnVideo).setOnClickListener(this);

        toolBal.setTitle(title);

        // The toolbar and listeners are set up before the parent's onBindView runs.
        super.onBindView(savedInstanceState,view);

    }

    @Override
    protected Object setLayout() {

        // The layout is inflated by hand so the web view can be added into viewRoot before the
        // view is returned; onBindView later looks viewRoot up again by id.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_guide_web, null, true);

        viewRoot = rootView.findViewById(R.id.viewRoot);

        viewRoot.addView(getWebView());

        return rootView;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (id == R.id.btnConfirm) {
            SharedPreUtils.setBoolean("isKnownUse", true);
            pop();
        } else if (id == R.id.btnVideo) {
            SharedPreUtils.setBoolean("isKnownUse", true);
            pop();
        }
    }
}
