/*
 * Logs a user in and walks Mine, settings, account safety and close account, waiting for the
 * server's notice naming the phone. On the code page it saves once without a code, requests a
 * code, enters the server's last SMS code and saves. It then checks that the cache is cleared,
 * that the old token no longer logs in, and that main shows the login prompt. Finally it runs the
 * clock past the code countdown.
 */
package com.ixredor.lucky.page.accountsafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixredor.global.bean.User;
import com.ixredor.global.util.CacheUtil;
import com.ixredor.lucky.AppRun;
import com.ixredor.lucky.AppTestCase;
import com.ixredor.lucky.R;
import com.ixredor.lucky.page.main.MainActivity;
import com.ixredor.lucky.page.main.MainFragment;
import com.ixredor.lucky.page.setting.SettingFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;


/**
 * Closing the account from the settings page, with the server's notice and an SMS code.
 */
public class AccountSafeTest extends AppTestCase {

    @Test
    public void closingTheAccountClearsTheUserAndReturnsToTheMainPage() {
        // This number is used by this test only, since server state lasts for the whole JVM.
        String phone = "13900005011";
        User user = AppRun.login(phone);
        MainActivity main = AppRun.startToMain();
        main.findViewById(R.id.tvMine).performClick();
        main.findViewById(R.id.vgSetting).performClick();
        AppRun.waitFor("settings", () -> AppRun.topFragment(main) instanceof SettingFragment);
        main.findViewById(R.id.vgAccountSafe).performClick();
        AppRun.waitFor("account safety", () -> AppRun.topFragment(main) instanceof AccountSafeFragment);
        main.findViewById(R.id.vgCloseAccount).performClick();
        // The fragment appears before the notice text arrives, so both are awaited.
        AppRun.waitFor("server's notice", () -> AppRun.topFragment(main) instanceof CloseAccountFragment
                && ((TextView) AppRun.topFragment(main).getView().findViewById(R.id.tv)).getText().toString()
                .startsWith("注销账号后，手机号 " + phone));
        AppRun.topFragment(main).getView().findViewById(R.id.btnConfirm).performClick();
        AppRun.waitFor("code page", () -> AppRun.topFragment(main) instanceof CloseAccountCodeFragment);
        View page = AppRun.topFragment(main).getView();
        // The code page pre-fills the cached user's phone.
        assertEquals(phone, ((TextView) page.findViewById(R.id.edtPhone)).getText().toString());

        page.findViewById(R.id.btnSave).performClick();
        // A save without a code is refused before any request is sent.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.tvGetCode).performClick();
        // This toast shows the server has sent the code that lastSmsCode then reads.
        AppRun.waitFor("code sent", () -> ("验证码已发往" + phone).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) page.findViewById(R.id.edtCode)).setText(server.lastSmsCode(phone));
        page.findViewById(R.id.btnSave).performClick();
        AppRun.waitFor("closed", () -> "注销成功".equals(ShadowToast.getTextOfLatestToast()));

        assertNull(CacheUtil.getCacheUser());
        // Asked directly, the server now answers the old token with code 5001 instead of logging
        // in.
        assertEquals(5001, AppRun.call("/person/loginByToken", "phone", phone, "token", user.getToken()).get("code").getAsInt());
        // After closing, the app pops back to MainFragment, whose texts show the logged-out
        // prompt.
        AppRun.waitFor("main page", () -> AppRun.topFragment(main) instanceof MainFragment);
        assertTrue(AppRun.visibleTexts(AppRun.content(main)).contains("点击登录"));
        // the code's countdown has not ended yet; the closed page must not tick
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    }
}
