/*
 * Shows the About page: the installed version name, a badge when the server reports a newer build,
 * and links to the user agreement and privacy policy. checkUpdate runs silently when the view is
 * bound and again on every onVisible, only toggling the badge. A click on the check-update row
 * runs it with isManual true, which also shows the update dialog or a toast. Both document links
 * read GlobalInfo from CacheUtil, fetch and cache it only when the cache is empty, then start a
 * ToolBarWebFragment with the matching URL. All clicks go through onClick, keyed by view id.
 */
package com.ixredor.lucky.page.about;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brirolor.code.http.RestClient;
import com.brirolor.code.utils.AppUtils;
import com.ixredor.global.bean.ClientVersion;
import com.ixredor.global.bean.GlobalInfo;
import com.ixredor.global.bean.requestcallback.ResultDataCallBack;
import com.ixredor.global.page.ToolBarWebFragment;
import com.ixredor.global.page.base.BaseProjectFragment;
import com.ixredor.global.util.CacheUtil;
import com.ixredor.global.util.ResultUtil;
import com.ixredor.global.view.CustomToolBar;
import com.ixredor.lucky.R;
import com.ixredor.lucky.page.appupdate.AppUpdateDialog;

public class AboutFragment extends BaseProjectFragment implements View.OnClickListener {

    /**
     * Toolbar whose left button pops this page; its id is compared in onClick.
     */
    private CustomToolBar toolBal;
    private TextView tvHaveNewVersion;
    private TextView tvVersion;

    @Override
    protected Object setLayout() {
        return R.layout.fragment_about;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        initViews();
        initListeners();
        // The silent check sets the new-version badge as soon as the page opens, without dialogs
        // or toasts.
        checkUpdate(false);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Repeated on each onVisible so the badge reflects the server again whenever the page
        // comes back into view.
        checkUpdate(false);
    }

    private void initViews() {
        toolBal = findView(R.id.toolBal);
        tvHaveNewVersion = findView(R.id.tvHaveNewVersion);
        tvVersion = findView(R.id.tvVersion);
        // Displays the version name; checkUpdate compares the numeric version code instead.
        tvVersion.setText(AppUtils.getVersionName(getContext()));
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        findView(R.id.vgCheckUpdate).setOnClickListener(this);
        findView(R.id.vgUserAgreement).setOnClickListener(this);
        findView(R.id.vgPrivacyPolicy).setOnClickListener(this);
    }

    /**
     * 检查更新
     */
    private void checkUpdate(final boolean isManual) {
        // isManual decides the feedback: false only shows or hides tvHaveNewVersion and ignores
        // failures, true adds the update dialog or an "up to date" toast and an error toast. It is
        // also passed to loading(...).
        RestClient.builder()
                .exitPageAutoCancel(this)
                .loading(isManual, getContext())
                .url("https://shop.example//app/newestVersion")
                .param("packageName", getContext().getPackageName())
                .callback(new ResultDataCallBack<ClientVersion>(ClientVersion.class){

                    @Override
                    public void onSuccess(ClientVersion version) {
                        // The update counts only when the server code is strictly greater: server
                        // 12 against installed 11 shows the badge, server 11 against 11 hides it,
                        // and a null version is treated as up to date.
                        if (version != null && version.getVersion_code() > AppUtils.getVersionCode(getContext())) {
                            tvHaveNewVersion.setVisibility(View.VISIBLE);
                            if (isManual) {
                                new AppUpdateDialog(getContext(), version).show();
                            }
                        } else {
                            tvHaveNewVersion.setVisibility(View.GONE);
                            if (isManual) {
                                showShort("当前是最新版本");
                            }
                        }
                    }

                    @Override
                    public void onFail(int reqCode, String msg) {
                        // Automatic checks fail quietly, so a network error while opening the page
                        // produces no toast.
                        if (isManual) {
                            showShort(ResultUtil.getResultMsg(reqCode, msg));
                        }
                    }
                })
                .build()
                .get();
    }

    /**
     * 跳转到用户协议页面
     */
    private void toAgreementPage() {
        // The cache is the only source on later clicks; the network is used just when it is empty,
        // and a successful fetch fills it.
        GlobalInfo info = CacheUtil.getCacheGlobalInfo();
        if (info == null) {
            RestClient.builder()
                    .exitPageAutoCancel(this)
                    .loading(getContext())
                    .url("https://shop.example//app/searchGlobalInfo")
                    .param("packageName", getContext().getPackageName())
                    .callback(new ResultDataCallBack<GlobalInfo>(GlobalInfo.class){

                        @Override
                        public void onSuccess(GlobalInfo result) {
                            // Cached before navigating, so a later agreement or privacy click can
                            // skip the request.
                            CacheUtil.cacheGlobalInfo(result);
                            start(ToolBarWebFragment.create(result.getUserAgreementPageUrl(), "用户协议"));
                        }

                        @Override
                        public void onFail(int reqCode, String msg) {
                            showShort("获取协议信息失败: " + msg);
                        }
                    })
                    .build()
                    .get();
        } else {
            start(ToolBarWebFragment.create(info.getUserAgreementPageUrl(), "用户协议"));
        }
    }

    /**
     * 跳转到隐私权政策页面
     */
    private void toPolicyPage() {
        // Same flow as toAgreementPage, sharing the same cached GlobalInfo, but opens the privacy
        // policy URL.
        GlobalInfo info = CacheUtil.getCacheGlobalInfo();
        if (info == null) {
            RestClient.builder()
                    .exitPageAutoCancel(this)
                    .loading(getContext())
                    .url("https://shop.example//app/searchGlobalInfo")
                    .param("packageName", getContext().getPackageName())
                    .callback(new ResultDataCallBack<GlobalInfo>(GlobalInfo.class){

                        @Override
                        public void onSuccess(GlobalInfo result) {
                            CacheUtil.cacheGlobalInfo(result);
                            start(ToolBarWebFragment.create(result.getPrivacyPolicyPageUrl(), "隐私权政策"));
                        }

                        @Override
                        public void onFail(int reqCode, String msg) {
                            showShort("获取协议信息失败: " + msg);
                        }
                    })
                    .build()
                    .get();
        } else {
            start(ToolBarWebFragment.create(info.getPrivacyPolicyPageUrl(), "隐私权政策"));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back button's id is read from the toolbar at click time rather than from a fixed
        // R.id constant.
        if (id == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (id == R.id.vgUserAgreement) {
            toAgreementPage();
        } else if (id == R.id.vgPrivacyPolicy) {
            toPolicyPage();
        } else if (id == R.id.vgCheckUpdate) {
            checkUpdate(true);
        }
    }
}
