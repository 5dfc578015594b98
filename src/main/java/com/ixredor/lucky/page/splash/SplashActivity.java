/*
 * Startup screen that runs a fixed chain before opening the main screen. It fetches the global
 * config, with retry or quit on failure, then asks once for privacy consent, remembered in shared
 * preferences. After consent it initialises the SDKs and may offer an update. It then refreshes
 * the cached login by token and finally starts MainActivity with the launch extras. Separately, a
 * CHECK_INSTALL_APK event triggers installing a downloaded apk. On Android 8.0 and later it may
 * first send the user to the unknown-sources setting and recheck once on return.
 */
package com.ixredor.lucky.page.splash;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.brirolor.code.eventbus.bean.EventData;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.mvp.view.base.BaseActivity;
import com.brirolor.code.ui.tip.TipDialog;
import com.brirolor.code.utils.AndroidBug5497Workaround;
import com.brirolor.code.utils.AppUtils;
import com.brirolor.code.utils.FileUtil;
import com.brirolor.code.utils.SharedPreUtils;
import com.brirolor.code.utils.StatusBarUtil;
import com.brirolor.code.utils.log.LogUtil;
import com.ixredor.global.bean.ClientVersion;
import com.ixredor.global.bean.GlobalInfo;
import com.ixredor.global.bean.User;
import com.ixredor.global.bean.requestcallback.ResultDataCallBack;
import com.ixredor.global.enums.EventAction;
import com.ixredor.global.page.ToolBarWebActivity;
import com.ixredor.global.util.CacheUtil;
import com.ixredor.lucky.R;
import com.ixredor.lucky.app.MyApp;
import com.ixredor.lucky.page.appupdate.AppUpdateDialog;
import com.ixredor.lucky.page.main.MainActivity;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import qiu.niorgai.StatusBarCompat;

public class SplashActivity extends BaseActivity {

    /**
     * Request code for the unknown-sources settings screen, matched in onActivityResult.
     */
    private static final int GET_UNKNOWN_APP_SOURCES = 1;

    /**
     * Extras of the launching intent, replaced in onNewIntent and forwarded to MainActivity by
     * toMainPage. May be null.
     */
    private Bundle bundle;

    /**
     * Kept in a field so the anonymous listener's onConfirm can cancel the same dialog instance.
     */
    private PrivacyDialog privacyDialog;
    //下载的新的apk的文件
    private File apkFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidBug5497Workaround.assistActivity(this, true);
        StatusBarCompat.translucentStatusBar(this, true);
        StatusBarUtil.setStatusBarFontDark(this, true);
    }

    @Override
    protected Object setLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        bundle = getIntent().getExtras();
        Log.d(TAG, "onBindView: " + bundle);
        getConfig();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A later toMainPage forwards these newest extras instead of those from the first launch.
        this.bundle = intent.getExtras();
    }

    private void checkTokenAutoLogin() {
        User cacheUser = CacheUtil.getCacheUser();
        // Without a cached user no request is made and the main page opens directly.
        if (cacheUser == null) {
            toMainPage();
        } else {
            RestClient.builder()
                    .exitPageAutoCancel(this)
                    .url("https://www.app-server.example//person/loginByToken")
                    .param("phone", cacheUser.getPhone())
                    .param("token", cacheUser.getToken())
                    .callback(new ResultDataCallBack<User>(User.class) {
                        @Override
                        public void onSuccess(User user) {
                            // Success replaces the cached user. Failure keeps the old cache but
                            // still opens the main page, so a login error never blocks startup.
                            CacheUtil.cacheUser(user);
                            toMainPage();
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            showShort("登录失败: " + msg);
                            toMainPage();
                        }
                    })
                    .build()
                    .post();
        }
    }

    private void getConfig() {
        RestClient.builder()
                .exitPageAutoCancel(this)
                .url("https://www.app-server.example//app/searchGlobalInfo")
                .param("packageName", getContext().getPackageName())
                .callback(new ResultDataCallBack<GlobalInfo>(GlobalInfo.class) {
                    @Override
                    public void onSuccess(GlobalInfo globalInfo) {
                        // The config is cached before the consent check, so it is stored even if
                        // the user declines.
                        CacheUtil.cacheGlobalInfo(globalInfo);
                        checkPrivacy(globalInfo);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        LogUtil.w(TAG, "getConfig onFail: " + msg);
                        // Each failure shows a new dialog. Confirm repeats the whole request and
                        // cancel closes the activity.
                        showTipDialog("请检查网络后重试", new TipDialog.TipClickCallBack() {
                            @Override
                            public void onConfirm() {
                                getConfig();
                            }

                            @Override
                            public void onCancel() {
                                finish();
                            }
                        });
                    }
                })
                .build()
                .get();
    }

    private void checkPrivacy(GlobalInfo globalInfo) {
        // Defaults to false, so the dialog appears on first run and after the preferences are
        // cleared.
        boolean isAgreePrivacy = SharedPreUtils.getBoolean("isAgreePrivacy", false);
        if (isAgreePrivacy) {
            agree(globalInfo);
        } else {
            privacyDialog = new PrivacyDialog(getContext(), new PrivacyDialog.OnPrivacyListener() {
                @Override
                public void onCancel() {
                    // Declining finishes without saving anything, so the dialog returns on the
                    // next launch.
                    finish();
                }

                @Override
                public void onConfirm() {
                    // The dialog is closed and consent saved before continuing, so later launches
                    // go straight to agree.
                    privacyDialog.cancel();
                    SharedPreUtils.setBoolean("isAgreePrivacy", true);
                    agree(globalInfo);
                }

                @Override
                public void onClickUserAgreement() {
                    startActivity(ToolBarWebActivity.create(getContext(), globalInfo.getUserAgreementPageUrl(), "用户协议"));
                }

                @Override
                public void onClickPrivacyPolicy() {
                    startActivity(ToolBarWebActivity.create(getContext(), globalInfo.getPrivacyPolicyPageUrl(), "隐私权政策"));
                }
            });
            privacyDialog.show();
        }
    }

    private void agree(GlobalInfo globalInfo) {
        // 初始化配置
        MyApp.getInstance().initSDK();
        // SDK initialisation runs only on this consent path. A null config skips the update check
        // and the token login and goes straight to the main page.
        if (globalInfo != null) {
            checkVersionAndLogin(globalInfo);
        } else {
            toMainPage();
        }
    }

    private void checkVersionAndLogin(GlobalInfo globalInfo) {
        ClientVersion clientVersion = globalInfo.getClientVersion();
        // Default 0 makes the elapsed time huge, so the time condition passes when nothing is
        // stored.
        long lastCancelCheckTime = SharedPreUtils.getLong("LastCancelCheckUpdateTime", 0);

        // 检查更新 距上次检查24小时和 更新码
        if (System.currentTimeMillis() - lastCancelCheckTime > 86400000 &&
                clientVersion != null && clientVersion.getVersion_code() > AppUtils.getVersionCode(getContext())) {
            // The dialog shows only when more than 86400000 ms (24 h) have passed since the stored
            // timestamp and the server version code is higher than the installed one. For example,
            // server 12 against installed 11, last stored 25 h ago, shows the dialog. Server 11
            // against installed 11 goes straight to login.
            AppUpdateDialog appUpdateDialog = new AppUpdateDialog(getContext(), clientVersion);
            appUpdateDialog.show();
            // The login check continues only if the update dialog is cancelled.
            appUpdateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    checkTokenAutoLogin();
                }
            });
        } else {
            checkTokenAutoLogin();
        }
    }

    private void toMainPage() {
        Intent intent = new Intent(this, MainActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // Finishing removes the splash from the back stack, so back from the main page does not
        // return here.
        this.finish();
    }

    //检查android 8.0的未知应用安装权限
    private void checkToInstall(File apkFile, boolean installAfterAuthorization) {
        // Below Android 8.0 no per-app install permission is checked. The flag matters only when
        // permission is missing: true opens the settings screen, false just shows a message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean canInstall = getContext().getPackageManager().canRequestPackageInstalls();
            // 是否有安装位置来源的权限
            if (canInstall) {
                installApk(apkFile);
            } else {
                if (installAfterAuthorization) {
                    // A package: URI opens the setting for this app only.
                    Uri packageURI = Uri.parse("package:" + getContext().getPackageName());
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                    startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);
                } else {
                    showShort("请勾选允许\"" + getContext().getString(R.string.app_name) + "\"安装app");
                }

            }
        } else {
            installApk(apkFile);
        }
    }

    private void installApk(File apkFile) {
        // The file and this app's package name are passed to FileUtil, which performs the install.
        FileUtil.installApk(apkFile, getContext(), getContext().getPackageName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rechecking with false means a still-missing permission shows a message instead of
        // reopening settings again.
        if (requestCode == GET_UNKNOWN_APP_SOURCES) {
            checkToInstall(apkFile, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEventMainThread(EventData eventData) {
        // CHECK_INSTALL_APK carries the downloaded apk. It is stored so onActivityResult can retry
        // the install.
        if (eventData.getEventAction() == EventAction.CHECK_INSTALL_APK) {
            this.apkFile = (File) eventData.getData();
            // true allows one trip to the settings screen if install permission is missing.
            checkToInstall(apkFile, true);
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }
}
