package com.ixredor.lucky.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.brirolor.code.utils.SharedPreUtils;
import com.ixredor.lucky.AppRun;
import com.ixredor.lucky.AppTestCase;
import com.ixredor.lucky.R;
import com.ixredor.lucky.page.main.MainActivity;
import com.ixredor.lucky.page.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Jobs 1 and 2: the start-up from the launcher, with the privacy consent on the first run.
 */
public class StartTest extends AppTestCase {

    @Test
    public void firstRunAgreesAndReachesTheMainPageWithHomeGoods() {
        SharedPreUtils.setBoolean("isAgreePrivacy", false);
        Dialog[] privacy = new Dialog[1];
        MainActivity main = AppRun.startToMain(dialog -> privacy[0] = dialog);
        assertNotNull("the privacy dialog shows on the first run", privacy[0]);
        assertTrue(SharedPreUtils.getBoolean("isAgreePrivacy", false));
        AppRun.waitFor("home goods", () -> AppRun.visibleTexts(AppRun.content(main)).contains("纯棉短袖T恤 男女同款"));
        assertTrue(AppRun.topFragment(main) instanceof com.ixredor.lucky.page.main.MainFragment);
    }

    @Test
    public void refusingThePrivacyTermsClosesTheApp() {
        SharedPreUtils.setBoolean("isAgreePrivacy", false);
        SplashActivity splash = AppRun.launch(Robolectric.buildActivity(SplashActivity.class)).get();
        AppRun.waitFor("privacy dialog", () -> AppRun.privacyDialog() != null);
        AppRun.privacyDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }
}
