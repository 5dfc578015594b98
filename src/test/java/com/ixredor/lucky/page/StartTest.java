/*
 * Runs SplashActivity through its start-up paths: a first run where the privacy dialog is agreed,
 * a refusal that closes the app, a returning user whose cached record is refreshed by token login,
 * and a config load that fails and is then retried. Each test starts from resetStore's state
 * (privacy agreed, logged out). It changes only what its path needs before launching.
 */
package com.ixredor.lucky.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.brirolor.code.app.AppGlobal;
import com.brirolor.code.app.ConfigType;
import com.brirolor.code.utils.SharedPreUtils;
import com.google.gson.Gson;
import com.ixredor.global.bean.User;
import com.ixredor.global.util.CacheUtil;
import com.ixredor.lucky.AppRun;
import com.ixredor.lucky.AppTestCase;
import com.ixredor.lucky.R;
import com.ixredor.lucky.page.main.MainActivity;
import com.ixredor.lucky.page.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.jiguang.verifysdk.api.JVerificationInterface;

/**
 * The start-up from the launcher (config, SDK init, token login), with the privacy
 * consent on the first run.
 */
public class StartTest extends AppTestCase {

    @Test
    public void firstRunAgreesAndReachesTheMainPageWithHomeGoods() {
        // resetStore marks privacy as agreed, so clearing it here makes splash show the dialog.
        SharedPreUtils.setBoolean("isAgreePrivacy", false);
        Dialog[] privacy = new Dialog[1];
        // The consumer runs only when the dialog shows, so privacy[0] stays null if splash skips
        // it.
        MainActivity main = AppRun.startToMain(dialog -> privacy[0] = dialog);
        assertNotNull("the privacy dialog shows on the first run", privacy[0]);
        assertTrue(SharedPreUtils.getBoolean("isAgreePrivacy", false));
        // Home goods load asynchronously, so this waits until a seeded goods title is among the
        // window's shown texts.
        AppRun.waitFor("home goods", () -> AppRun.visibleTexts(AppRun.content(main)).contains("纯棉短袖T恤 男女同款"));
        assertTrue(AppRun.topFragment(main) instanceof com.ixredor.lucky.page.main.MainFragment);
    }

    @Test
    public void refusingThePrivacyTermsClosesTheApp() {
        SharedPreUtils.setBoolean("isAgreePrivacy", false);
        // The activity is launched directly, not through startToMain, because startToMain would
        // press the confirm button.
        SplashActivity splash = AppRun.launch(Robolectric.buildActivity(SplashActivity.class)).get();
        AppRun.waitFor("privacy dialog", () -> AppRun.privacyDialog() != null);
        AppRun.privacyDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(splash.isFinishing());
        // A null next intent means refusing finished splash without going on to MainActivity.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aCachedUserIsLoggedInByTokenAndReCached() {
        User user = AppRun.login("13900001001");
        Gson gson = new Gson();
        // Only the nickname is changed in the cached copy. The assertion below can then tell that
        // the token login re-cached the server's record.
        String stale = gson.toJson(user).replace(user.getNickname(), "旧昵称");
        CacheUtil.cacheUser(gson.fromJson(stale, User.class));
        AppRun.startToMain();
        assertEquals(user.getNickname(), CacheUtil.getCacheUser().getNickname());
        // The global info comes from the API replacement, so its agreement page URL is built on
        // server.origin().
        assertEquals(server.origin() + "/page/agreement.html", CacheUtil.getCacheGlobalInfo().getUserAgreementPageUrl());
        assertTrue("SDKs are initialised after consent", JVerificationInterface.isInitSuccess());
    }

    @Test
    public void aFailedConfigLoadAsksToCheckTheNetworkAndRetries() {
        // The real host is kept so the finally block can restore it.
        Object host = AppGlobal.getConfiguration(ConfigType.API_HOST);
        // The config request cannot reach this address, so splash shows its network tip.
        AppGlobal.setConfiguration(ConfigType.API_HOST, "http://127.0.0.1:1");
        SplashActivity splash;
        try {
            splash = AppRun.launch(Robolectric.buildActivity(SplashActivity.class)).get();
            AppRun.waitFor("the tip", () -> ShadowDialog.getLatestDialog() != null);
        } finally {
            // The host is restored before the retry and even on a timeout. This lets the retry
            // reach the API replacement and keeps later tests off the unreachable address.
            AppGlobal.setConfiguration(ConfigType.API_HOST, host);
        }
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("请检查网络后重试", ((TextView) tip.findViewById(R.id.tvTipMessage)).getText().toString());
        // Confirming the tip repeats the config load, which now succeeds and starts main.
        tip.findViewById(R.id.btnTipConfirm).performClick();
        AppRun.waitFor("main after the retry", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
