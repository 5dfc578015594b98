/*
 * Opens the login activity from Mine's person row. The activity is built with Robolectric, and the
 * SIM state and line number are set on its telephony shadow before it is launched. With a ready
 * SIM the number logs in by itself; without one, the one-tap button only toasts. The SMS path
 * checks the phone format, reads the code the test server sent, and needs the agreement ticked
 * before login succeeds. The last test leaves a stale token in the cache and expects the next
 * request to sign out to the login page and reset Mine.
 */
package com.ixredor.lucky.page.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixredor.global.bean.User;
import com.ixredor.global.util.CacheUtil;
import com.ixredor.lucky.AppRun;
import com.ixredor.lucky.AppTestCase;
import com.ixredor.lucky.R;
import com.ixredor.lucky.page.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

/**
 * One-tap login with the SIM number, login or register with an SMS code, and
 * being sent to the login page when the session expires.
 */
public class LoginTest extends AppTestCase {

    /**
     * Mine's "点击登录" row opens the login page, on a device with this SIM state and number.
     */
    private static LoginAndRegisterActivity openLogin(int simState, String number) {
        MainActivity main = AppRun.startToMain();
        main.findViewById(R.id.tvMine).performClick();
        main.findViewById(R.id.vgPerson).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginAndRegisterActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<LoginAndRegisterActivity> login = Robolectric.buildActivity(LoginAndRegisterActivity.class, next);
        // The SIM is set on the built but not yet created activity, so it is already in place when
        // launch runs the activity's first lifecycle calls.
        ShadowTelephonyManager sim = shadowOf((TelephonyManager) login.get().getSystemService(Context.TELEPHONY_SERVICE));
        sim.setSimState(simState);
        sim.setLine1Number(number);
        return AppRun.launch(login).get();
    }

    @Test
    public void theSimNumberLogsInByItself() {
        LoginAndRegisterActivity login = openLogin(TelephonyManager.SIM_STATE_READY, "13900001101");
        AppRun.waitFor("login", login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900001101", CacheUtil.getCacheUser().getPhone());
    }

    @Test
    public void withoutASimTheOneTapButtonAsksForOne() {
        LoginAndRegisterActivity login = openLogin(TelephonyManager.SIM_STATE_ABSENT, null);
        login.findViewById(R.id.btnVerifyLogin).performClick();
        AppRun.waitFor("the hint", () -> "请插入手机卡并打开数据流量，再尝试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(CacheUtil.getCacheUser());
    }

    @Test
    public void anSmsCodeLogsInAfterTheAgreementIsTicked() {
        LoginAndRegisterActivity login = openLogin(TelephonyManager.SIM_STATE_ABSENT, null);
        EditText phone = login.findViewById(R.id.edtLoginName);
        // Ten digits, one short of a mobile number, so the format check refuses it.
        phone.setText("1390000110");
        login.findViewById(R.id.btnNext).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("13900001102");
        login.findViewById(R.id.btnNext).performClick();
        AppRun.waitFor("the code page", () -> AppRun.topFragment(login) instanceof LoginCodeFragment);
        ViewGroup codeView = login.findViewById(R.id.verificationCodeView);
        ((EditText) codeView.getChildAt(1)).setText(server.lastSmsCode("13900001102"));
        // Filling the code box runs the agreement check, which refuses while the box is unticked;
        // the tap on login then completes with it ticked.
        assertEquals("请先阅读并同意\"用户协议\"和\"隐私协议\"", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.cbAgree).performClick();
        login.findViewById(R.id.btnLogin).performClick();
        AppRun.waitFor("login", login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900001102", CacheUtil.getCacheUser().getPhone());
    }

    @Test
    public void anExpiredSessionSignsOutToTheLoginPageAndResetsMine() {
        String phone = "13900001103";
        User user = AppRun.login(phone);
        MainActivity main = AppRun.startToMain();
        main.findViewById(R.id.tvMine).performClick();
        // Balance shows "..." until the user's figures load, so any other value means Mine has
        // loaded for the logged-in user.
        AppRun.waitFor("the user's figures", () -> !"...".equals(text(main, R.id.tvBalance)));
        // the same phone logs in on another device; this one keeps its old token
        AppRun.login(phone);
        CacheUtil.cacheUser(user);
        // Opening my orders sends a request with the stale token, which should start the login
        // page and clear the cached user.
        main.findViewById(R.id.vgMyOrder).performClick();
        AppRun.waitFor("sign-out", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginAndRegisterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(CacheUtil.getCacheUser());
        assertEquals("点击登录", text(main, R.id.tvNickName));
        assertEquals("...", text(main, R.id.tvBalance));
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
