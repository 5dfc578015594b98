/*
 * Checks the Mine tab's earnings panel. Logged in, the estimates shown must match what
 * /wallet/searchEarningsInfo returns for the same cached user, and the balance must equal the
 * seeded settled orders. Logged out, the panel keeps its placeholder texts. Each test starts
 * MainActivity through AppRun, taps tvMine, then reads the TextViews through the text helper.
 */
package com.ixredor.lucky.page.mine;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.brirolor.code.utils.GsonUtil;
import com.ixredor.lucky.AppRun;
import com.ixredor.lucky.AppTestCase;
import com.ixredor.lucky.R;
import com.ixredor.lucky.bean.EarningsInfo;
import com.ixredor.lucky.page.main.MainActivity;

import org.junit.Test;

/**
 * The earnings summary on the Mine tab, for a logged-in user and logged out.
 */
public class EarningsTest extends AppTestCase {

    @Test
    public void loggedInShowsTheServersEstimatesAndBalance() {
        // Login must come before serverEarnings, because that call is made as the cached user.
        AppRun.login("13900003001");
        EarningsInfo expected = serverEarnings();
        MainActivity main = AppRun.startToMain();
        main.findViewById(R.id.tvMine).performClick();
        // The balance leaves its "..." placeholder only once the earnings answer is bound, so
        // waiting on it keeps the estimates from being read before they arrive.
        AppRun.waitFor("earnings", () -> !text(main, R.id.tvBalance).equals("..."));
        assertEquals("用户3001", text(main, R.id.tvNickName));
        // Each value is compared through String.valueOf, so the view must show it exactly in its
        // Java string form.
        assertEquals(String.valueOf(expected.getMonthEstimate()), text(main, R.id.tvMonthEstimate));
        assertEquals(String.valueOf(expected.getDayEstimate()), text(main, R.id.tvDayEstimate));
        assertEquals(String.valueOf(expected.getLastMonthEstimate()), text(main, R.id.tvLastMonthEstimate));
        // the seeded settled orders: 10.74 + 1.19 yuan
        assertEquals("11.93", text(main, R.id.tvBalance));
    }

    @Test
    public void loggedOutInvitesToLogIn() {
        MainActivity main = AppRun.startToMain();
        main.findViewById(R.id.tvMine).performClick();
        // With no login there is no balance change to wait on, so the test waits only until the
        // nickname view is shown.
        AppRun.waitFor("mine page", () -> main.findViewById(R.id.tvNickName).isShown());
        assertEquals("点击登录", text(main, R.id.tvNickName));
        assertEquals("...", text(main, R.id.tvBalance));
        assertEquals("...", text(main, R.id.tvMonthEstimate));
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The cached user's earnings as the server answers them. */
    private static EarningsInfo serverEarnings() {
        // Calls the server directly through AppRun rather than through the app, and parses its
        // "data" member with the app's own Gson so fields map as the app maps them.
        return GsonUtil.getGson().fromJson(AppRun.call("/wallet/searchEarningsInfo").get("data"), EarningsInfo.class);
    }
}
