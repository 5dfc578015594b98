package com.ixredor.lucky.page.accountsafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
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

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Job 34: closing the account from the settings page, with the server's notice and an SMS code.
 */
public class AccountSafeTest extends AppTestCase {

    @Test
    public void closingTheAccountClearsTheUserAndReturnsToTheMainPage() throws IOException {
        String phone = "13900005011";
        User user = AppRun.login(phone);
        MainActivity main = AppRun.startToMain();
        main.findViewById(R.id.tvMine).performClick();
        main.findViewById(R.id.vgSetting).performClick();
        AppRun.waitFor("settings", () -> AppRun.topFragment(main) instanceof SettingFragment);
        main.findViewById(R.id.vgAccountSafe).performClick();
        AppRun.waitFor("account safety", () -> AppRun.topFragment(main) instanceof AccountSafeFragment);
        main.findViewById(R.id.vgCloseAccount).performClick();
        AppRun.waitFor("server's notice", () -> AppRun.topFragment(main) instanceof CloseAccountFragment
                && ((TextView) AppRun.topFragment(main).getView().findViewById(R.id.tv)).getText().toString()
                .startsWith("注销账号后，手机号 " + phone));
        AppRun.topFragment(main).getView().findViewById(R.id.btnConfirm).performClick();
        AppRun.waitFor("code page", () -> AppRun.topFragment(main) instanceof CloseAccountCodeFragment);
        View page = AppRun.topFragment(main).getView();
        assertEquals(phone, ((TextView) page.findViewById(R.id.edtPhone)).getText().toString());

        page.findViewById(R.id.btnSave).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.tvGetCode).performClick();
        AppRun.waitFor("code sent", () -> ("验证码已发往" + phone).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) page.findViewById(R.id.edtCode)).setText(server.lastSmsCode(phone));
        page.findViewById(R.id.btnSave).performClick();
        AppRun.waitFor("closed", () -> "注销成功".equals(ShadowToast.getTextOfLatestToast()));

        assertNull(CacheUtil.getCacheUser());
        assertEquals(5001, code(post("/person/loginByToken", "phone=" + phone + "&token=" + user.getToken())));
        AppRun.waitFor("main page", () -> AppRun.topFragment(main) instanceof MainFragment);
        assertTrue(AppRun.visibleTexts(AppRun.content(main)).contains("点击登录"));
    }

    private static int code(String envelope) {
        return JsonParser.parseString(envelope).getAsJsonObject().get("code").getAsInt();
    }

    /**
     * Asks the API replacement directly, as another client would.
     */
    private static String post(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.origin() + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
