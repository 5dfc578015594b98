/*
 * Logs in a seeded user whose settled orders give a balance of 11.93, opens the withdraw page from
 * the Mine tab, and submits amounts. A valid amount opens the records fragment and lowers Mine's
 * balance. An empty, unparseable or over-balance amount is refused with a toast, and the page
 * stays.
 */
package com.ixredor.lucky.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixredor.lucky.AppRun;
import com.ixredor.lucky.AppTestCase;
import com.ixredor.lucky.R;
import com.ixredor.lucky.page.main.MainActivity;
import com.ixredor.lucky.wallet.FeeFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Withdrawing part of the balance to Alipay from the Mine tab's withdraw button.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class WithdrawTest extends AppTestCase {

    @Test
    public void withdrawLowersTheBalanceAndOpensTheRecords() {
        // Each test logs in a different number. The API replacement lives for the whole JVM, so a
        // withdrawal here would otherwise change the other test's balance.
        AppRun.login("13900003031");
        MainActivity main = AppRun.startToMain();
        View page = openWithdrawPage(main);
        ((EditText) page.findViewById(R.id.edtPrice)).setText("5");
        page.findViewById(R.id.btnWithdraw).performClick();
        // A successful request leaves the withdraw page for FeeFragment.
        AppRun.waitFor("records page", () -> AppRun.topFragment(main) instanceof FeeFragment);
        assertEquals("申请成功，请耐心等待，一天之内会处理完成", ShadowToast.getTextOfLatestToast());
        Fragment fee = AppRun.topFragment(main);
        // The records load asynchronously, so this waits for the new 5-yuan entry to show.
        AppRun.waitFor("the new request", () -> AppRun.visibleTexts(fee.getView()).contains("¥ 5.0"));
        // The records open on the pager's second page, index 1.
        assertEquals(1, ((ViewPager) fee.getView().findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(AppRun.visibleTexts(fee.getView()).containsAll(List.of("支付宝", "未处理")));
        // the Mine tab below reloads the balance: 11.93 - 5 yuan
        AppRun.waitFor("Mine's balance", () -> ((TextView) main.findViewById(R.id.tvBalance)).getText().toString().equals("6.93"));
    }

    @Test
    public void anEmptyAmountAnUnreadableOneOrOnePastTheBalanceIsRefused() {
        AppRun.login("13900003032");
        MainActivity main = AppRun.startToMain();
        View page = openWithdrawPage(main);
        // With an empty field, the empty check answers first.
        page.findViewById(R.id.btnWithdraw).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.edtPrice)).setText(".");
        page.findViewById(R.id.btnWithdraw).performClick();
        // "." gets past the empty check but cannot be read as a number.
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.edtPrice)).setText("11.94");
        // 11.94 is one cent over the 11.93 balance, so only the balance check refuses it.
        page.findViewById(R.id.btnWithdraw).performClick();
        assertEquals("余额不足，请输入正确的金额", ShadowToast.getTextOfLatestToast());
        // None of the three refusals leaves the withdraw page.
        assertTrue(AppRun.topFragment(main) instanceof WithdrawFragment);
    }

    /** Mine tab, btnWithdraw; waits for the balance (11.93 yuan of seeded settled orders). */
    private static View openWithdrawPage(MainActivity main) {
        main.findViewById(R.id.tvMine).performClick();
        main.findViewById(R.id.btnWithdraw).performClick();
        AppRun.waitFor("withdraw page", () -> AppRun.topFragment(main) instanceof WithdrawFragment);
        View page = AppRun.topFragment(main).getView();
        // The test waits for the loaded balance before any input, so the over-balance check
        // compares against 11.93.
        AppRun.waitFor("balance", () -> ((TextView) page.findViewById(R.id.tvBalance)).getText().toString().equals("11.93"));
        return page;
    }
}
