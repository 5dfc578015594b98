/*
 * Covers three rows of the settings page, each reached through openSetting with a different phone.
 * The push test flips the notice switch and follows it in three places: the isReceivePush
 * preference, the icon's drawable resource and JPushInterface's static stopped flag. It then
 * clears the flag and restarts the app to check that the stored preference stops push again at
 * start. The logout test confirms the tip dialog and expects no cached user and the login activity
 * started. The feedback test checks the empty-content toast, then the row the server stored.
 */
package com.ixredor.lucky.page.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.code.utils.SharedPreUtils;
import com.ixredor.global.util.CacheUtil;
import com.ixredor.lucky.AppRun;
import com.ixredor.lucky.AppTestCase;
import com.ixredor.lucky.R;
import com.ixredor.lucky.page.FeedbackFragment;
import com.ixredor.lucky.page.infosetting.InfoSettingFragment;
import com.ixredor.lucky.page.login.LoginAndRegisterActivity;
import com.ixredor.lucky.page.main.MainActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * From the settings page: the push notice switch, logging out, feedback.
 */
public class SettingTest extends AppTestCase {
    /**
     * Assigned by openSetting and read inside waitFor lambdas, so openSetting must run first in
     * each test.
     */
    private MainActivity main;

    @Test
    public void pushSwitchFlipsThePrefAndTheIcon() {
        openSetting("13900005001");
        main.findViewById(R.id.vgInfoSetting).performClick();
        AppRun.waitFor("notice settings", () -> AppRun.topFragment(main) instanceof InfoSettingFragment);
        ImageView icon = AppRun.topFragment(main).getView().findViewById(R.id.imvSelect);
        // The switch starts on ic_select, so push is on for a fresh user.
        assertEquals(R.drawable.ic_select, shadowOf(icon.getDrawable()).getCreatedFromResId());
        icon.performClick();
        // The default passed is the opposite of the expected value, so a missing key fails the
        // check rather than passing on the default. The check after the second tap does the same.
        assertFalse(SharedPreUtils.getBoolean("isReceivePush", true));
        assertEquals(R.drawable.ic_unselect, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Switching off must stop push at once, not just store the preference.
        assertTrue(pushStopped());
        icon.performClick();
        assertTrue(SharedPreUtils.getBoolean("isReceivePush", false));
        assertEquals(R.drawable.ic_select, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertFalse(pushStopped());

        // switched off, then the app starts again in a new process: push stays stopped
        icon.performClick();
        // Clearing the static flag by hand matches the state of a new process. The preference
        // stays false, so startup must stop push again.
        ReflectionHelpers.setStaticField(JPushInterface.class, "stopped", false);
        AppRun.startToMain();
        assertTrue(pushStopped());
    }

    /**
     * Whether the JPush stand-in has push stopped.
     */
    private static boolean pushStopped() {
        // Reads the static stopped field by reflection and unboxes it to boolean.
        return ReflectionHelpers.getStaticField(JPushInterface.class, "stopped");
    }

    @Test
    public void logoutClearsTheUserAndOpensTheLoginPage() {
        openSetting("13900005002");
        main.findViewById(R.id.vgLogout).performClick();
        // Taken right after the click without a wait, so the row's handler must show the dialog
        // before returning.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录?", ((TextView) tip.findViewById(R.id.tvTipMessage)).getText().toString());
        tip.findViewById(R.id.btnTipConfirm).performClick();
        // Waits until no user is cached before checking which activity was started and the
        // nickname.
        AppRun.waitFor("logged out", () -> CacheUtil.getCacheUser() == null);
        assertEquals(LoginAndRegisterActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The Mine tab behind the settings page must already show the logged-out 点击登录 label.
        assertEquals("点击登录", ((TextView) main.findViewById(R.id.tvNickName)).getText().toString());
    }

    @Test
    public void feedbackIsStoredByTheServer() {
        openSetting("13900005003");
        main.findViewById(R.id.vgFeedback).performClick();
        AppRun.waitFor("feedback page", () -> AppRun.topFragment(main) instanceof FeedbackFragment);
        View page = AppRun.topFragment(main).getView();
        page.findViewById(R.id.btnSubmit).performClick();
        // Checked without a wait, so the empty-content refusal must come straight from the click.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.edtContent)).setText("希望增加拼多多");
        page.findViewById(R.id.btnSubmit).performClick();
        AppRun.waitFor("submitted", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server stores each feedback as {user id, time, content}, so index 1, the time, is
        // not checked.
        String[] stored = server.lastFeedback();
        assertEquals(String.valueOf(CacheUtil.getCacheUser().getId()), stored[0]);
        assertEquals("希望增加拼多多", stored[2]);
        // Submitting is expected to return to the settings page as well.
        AppRun.waitFor("back to settings", () -> AppRun.topFragment(main) instanceof SettingFragment);
    }

    /**
     * Logged in, the main page's Mine tab, then its settings row.
     */
    private void openSetting(String phone) {
        // Login comes before startToMain, so the app starts with the user already cached.
        AppRun.login(phone);
        main = AppRun.startToMain();
        main.findViewById(R.id.tvMine).performClick();
        main.findViewById(R.id.vgSetting).performClick();
        AppRun.waitFor("settings", () -> AppRun.topFragment(main) instanceof SettingFragment);
    }
}
