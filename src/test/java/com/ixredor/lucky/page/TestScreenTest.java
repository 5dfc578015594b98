/*
 * Starts the app through to main so its SDKs are set up after consent, then launches TestActivity
 * on top and presses each of its four buttons. For each button it checks the toast, log line or
 * started intent that results. Robolectric shadows for telephony, permissions and the build
 * fingerprint steer each check down the branch under test.
 */
package com.ixredor.lucky.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.ixredor.lucky.AppRun;
import com.ixredor.lucky.AppTestCase;
import com.ixredor.lucky.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The developer test screen's four checks (one-tap login, Taobao authorization, install trace,
 * emulator), started directly once the app has started and set up its SDKs.
 */
public class TestScreenTest extends AppTestCase {

    @Test
    public void fourChecksShowTheirResults() {
        // startToMain comes first: the SDKs the checks use are only set up by the app's own start
        // after consent.
        AppRun.startToMain();
        TestActivity test = AppRun.launch(Robolectric.buildActivity(TestActivity.class)).get();
        TelephonyManager telephony = (TelephonyManager) test.getSystemService(Context.TELEPHONY_SERVICE);
        // Both phone permissions are granted, so the one-tap check gets as far as the SIM state.
        shadowOf(test.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_PHONE_NUMBERS);

        // With no SIM, the first check ends with a toast only.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        test.findViewById(R.id.btn1).performClick();
        assertEquals("当前网络环境不支持认证，请检查手机卡是否正确安装", ShadowToast.getTextOfLatestToast());
        // The toast is cleared so the assertNull below sees only what the second click shows.
        ShadowToast.reset();
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        // A ready SIM with a number lets the check reach a token. Its result comes back through
        // the looper, hence the idle before asserting.
        shadowOf(telephony).setLine1Number("13900005031");
        test.findViewById(R.id.btn1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("a token needs no message", ShadowToast.getTextOfLatestToast());
        // Success is only logged under the TestActivity tag, with a line starting code=6000.
        assertTrue(logged("code=6000"));

        test.findViewById(R.id.btn2).performClick();
        // The second button starts a browser intent, and only the authorization URL's prefix is
        // checked.
        assertTrue(shadowOf(test).getNextStartedActivity().getDataString().startsWith("https://oauth.taobao.com/authorize?"));

        test.findViewById(R.id.btnShareTrace).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The install-trace error is only logged, so the log is checked after the looper runs.
        assertTrue(logged("Get install trace info error. code=404"));

        test.findViewById(R.id.btnMoniqi).performClick();
        assertEquals("不是模拟器", ShadowToast.getTextOfLatestToast());
        // A generic emulator-style fingerprint flips the same check's answer.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys");
        test.findViewById(R.id.btnMoniqi).performClick();
        assertEquals("是模拟器", ShadowToast.getTextOfLatestToast());
    }

    private static boolean logged(String start) {
        // Matches any entry captured by ShadowLog under the TestActivity tag by message prefix.
        return ShadowLog.getLogsForTag("TestActivity").stream().anyMatch(log -> log.msg.startsWith(start));
    }
}
