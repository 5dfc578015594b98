/*
 * Checks that the user agreement and the privacy policy are reached from three places: the splash
 * screen's privacy dialog, the login code page and About in settings. When a click starts an
 * activity, the test takes the started Intent and launches it with Robolectric. When it pushes a
 * fragment, assertPage waits for a ToolBarWebFragment on top and checks its title text and the URL
 * its WebView last loaded, both under the test server's origin. The About test clears the cached
 * global info and points the API host at a closed loopback port, so the first click fails. It then
 * restores the host, and the second click opens the policy.
 */
package com.ixredor.global.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brirolor.code.app.AppGlobal;
import com.brirolor.code.app.ConfigType;
import com.brirolor.code.utils.SharedPreUtils;
import com.ixredor.global.util.CacheUtil;
import com.ixredor.lucky.AppRun;
import com.ixredor.lucky.AppTestCase;
import com.ixredor.lucky.R;
import com.ixredor.lucky.page.login.LoginAndRegisterActivity;
import com.ixredor.lucky.page.main.MainActivity;
import com.ixredor.lucky.page.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The user agreement and privacy policy pages, from the privacy dialog, the SMS-code
 * login page and About.
 */
public class AgreementTest extends AppTestCase {

    @Test
    public void privacyDialogLinksOpenTheServersPages() {
        // Clearing the agreed flag makes the splash screen show the privacy dialog.
        SharedPreUtils.setBoolean("isAgreePrivacy", false);
        SplashActivity splash = AppRun.launch(Robolectric.buildActivity(SplashActivity.class)).get();
        AppRun.waitFor("privacy dialog", () -> AppRun.privacyDialog() != null);
        AppRun.privacyDialog().findViewById(R.id.tvPrivacyPolicy).performClick();
        // getNextStartedActivity takes the intent off the queue, so the next call sees only the
        // agreement's intent.
        assertEquals("隐私权政策", shadowOf(splash).getNextStartedActivity().getStringExtra("title"));
        AppRun.privacyDialog().findViewById(R.id.tvUserAgreement).performClick();
        Intent agreement = shadowOf(splash).getNextStartedActivity();
        // The captured intent is launched as a real activity to check the page it opens.
        ToolBarWebActivity page = AppRun.launch(Robolectric.buildActivity(ToolBarWebActivity.class, agreement)).get();
        assertTrue(AppRun.visibleTexts(AppRun.content(page)).contains("用户协议"));
        assertEquals(server.origin() + "/page/agreement.html", shadowOf(page.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void theLoginCodePageOpensTheAgreement() {
        MainActivity main = AppRun.startToMain();
        main.findViewById(R.id.tvMine).performClick();
        main.findViewById(R.id.vgPerson).performClick();
        // The login activity is built from the intent that the click on the person row started.
        LoginAndRegisterActivity login = AppRun.launch(Robolectric.buildActivity(LoginAndRegisterActivity.class,
                shadowOf(main).getNextStartedActivity())).get();
        ((EditText) login.findViewById(R.id.edtLoginName)).setText("13900001301");
        login.findViewById(R.id.btnNext).performClick();
        // The code page's view is created only after the next step, so the test waits for it to
        // exist.
        AppRun.waitFor("the code page", () -> login.findViewById(R.id.tv_agreement) != null);
        login.findViewById(R.id.tv_agreement).performClick();
        assertPage(login, "用户协议", "/page/agreement.html");
    }

    @Test
    public void aboutFetchesTheMissingConfigForThePolicy() {
        MainActivity main = AppRun.startToMain();
        main.findViewById(R.id.tvMine).performClick();
        main.findViewById(R.id.vgSetting).performClick();
        main.findViewById(R.id.vgAbout).performClick();
        // The test relies on this leaving no cached info, so the policy click must fetch the
        // config.
        CacheUtil.cacheGlobalInfo(null);
        // The host is kept so the finally block can restore it.
        Object host = AppGlobal.getConfiguration(ConfigType.API_HOST);
        // Port 1 on loopback refuses the connection, which the expected toast's text reflects.
        AppGlobal.setConfiguration(ConfigType.API_HOST, "http://127.0.0.1:1");
        try {
            main.findViewById(R.id.vgPrivacyPolicy).performClick();
            // the home page's own requests may still be under way and fail later with their own toast
            AppRun.waitFor("the failure", () -> ShadowToast.showedToast("获取协议信息失败: Connection refused"));
        } finally {
            // Restoring the host in finally lets the second click and later tests reach the real
            // server.
            AppGlobal.setConfiguration(ConfigType.API_HOST, host);
        }
        // With the host back, the second click fetches the config and opens the policy page.
        main.findViewById(R.id.vgPrivacyPolicy).performClick();
        assertPage(main, "隐私权政策", "/page/privacy.html");
    }

    private static void assertPage(FragmentActivity activity, String title, String path) {
        AppRun.waitFor(title, () -> AppRun.topFragment(activity) instanceof ToolBarWebFragment);
        Fragment page = AppRun.topFragment(activity);
        // The title must be among the page's visible texts, and its WebView must have loaded the
        // server's page at that path.
        assertTrue(AppRun.visibleTexts(page.getView()).contains(title));
        assertEquals(server.origin() + path, shadowOf(((ToolBarWebFragment) page).getWebView()).getLastLoadedUrl());
    }
}
