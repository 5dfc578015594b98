/*
 * Tests the page that sets the Alipay withdraw account, reached once from the withdraw page's edit
 * button and once from the settings row. The first test fills in the account and name, requests an
 * SMS code and reads the code the server sent through server.lastSmsCode. It then saves and
 * expects the page to close with the withdraw page showing the new account. Last, it idles the
 * main looper 61 seconds so countdown ticks still posted from the closed page run. The second test
 * saves with no code and expects a refusal toast with the page still on top.
 */
package com.ixredor.lucky.page.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixredor.lucky.AppRun;
import com.ixredor.lucky.AppTestCase;
import com.ixredor.lucky.R;
import com.ixredor.lucky.page.WithdrawFragment;
import com.ixredor.lucky.page.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Setting the Alipay withdraw account with an SMS code, from the withdraw page's edit
 * button and from the settings page.
 */
public class WithdrawSettingTest extends AppTestCase {

    @Test
    public void savingWithTheSmsCodeClosesThePageAndTheWithdrawPageShowsTheAccount() {
        // The same phone is used to log in and in the expected toast, because the server's code
        // check requires the phone to be the logged-in user's own.
        String phone = "13900003041";
        AppRun.login(phone);
        MainActivity main = AppRun.startToMain();
        main.findViewById(R.id.tvMine).performClick();
        main.findViewById(R.id.btnWithdraw).performClick();
        AppRun.waitFor("withdraw page", () -> AppRun.topFragment(main) instanceof WithdrawFragment);
        View withdraw = AppRun.topFragment(main).getView();
        withdraw.findViewById(R.id.btnEdit).performClick();
        View page = settingPage(main);

        ((EditText) page.findViewById(R.id.edtZhifubaoAccount)).setText("pay3041@example.com");
        ((EditText) page.findViewById(R.id.edtZhifubaoName)).setText("张三");
        page.findViewById(R.id.tvGetCode).performClick();
        AppRun.waitFor("code sent", () -> ("验证码已发往" + phone).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) page.findViewById(R.id.edtCode)).setText(server.lastSmsCode(phone));
        page.findViewById(R.id.btnSave).performClick();
        AppRun.waitFor("page closed", () -> AppRun.topFragment(main) instanceof WithdrawFragment);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Waited for because the withdraw page only gets the new account after the setting page
        // has closed. The name is then read directly.
        AppRun.waitFor("the saved account", () -> text(withdraw, R.id.tvZhifubaoAccount).equals("pay3041@example.com"));
        assertEquals("张三", text(withdraw, R.id.tvZhifubaoName));
        // the code's countdown has not ended yet; the closed page must not tick
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    }

    @Test
    public void anEmptyCodeIsRefused() {
        AppRun.login("13900003042");
        MainActivity main = AppRun.startToMain();
        main.findViewById(R.id.tvMine).performClick();
        main.findViewById(R.id.vgSetting).performClick();
        AppRun.waitFor("settings", () -> AppRun.topFragment(main) instanceof SettingFragment);
        AppRun.topFragment(main).getView().findViewById(R.id.vgWithdrawSetting).performClick();
        View page = settingPage(main);
        ((EditText) page.findViewById(R.id.edtZhifubaoAccount)).setText("pay3042@example.com");
        ((EditText) page.findViewById(R.id.edtZhifubaoName)).setText("李四");
        page.findViewById(R.id.btnSave).performClick();
        // Checked right after the click without a wait, so the refusal must come straight from the
        // click.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.topFragment(main) instanceof WithdrawSettingFragment);
    }

    private static View settingPage(MainActivity main) {
        // Both entries push the same WithdrawSettingFragment, so the helper waits for it and
        // returns its root view.
        AppRun.waitFor("withdraw setting page", () -> AppRun.topFragment(main) instanceof WithdrawSettingFragment);
        return AppRun.topFragment(main).getView();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
