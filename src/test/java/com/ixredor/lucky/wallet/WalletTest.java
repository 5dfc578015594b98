/*
 * Tests the balance page (FeeFragment) with its income details and withdraw records tabs. Each
 * test logs in its own user and sets up server state through call, which makes a request as the
 * cached user and fails on any code other than 200. It then opens the page with openBalancePage
 * and reads rows from the visible child page that shownPage finds. Withdraw statuses are changed
 * with server.setWithdrawStatus and checked in the rows, the failure-reason dialog and the cancel
 * dialog. The screen is configured 1600dp tall, so the rows read through getChildAt must be laid
 * out within that height.
 */
package com.ixredor.lucky.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixredor.lucky.AppRun;
import com.ixredor.lucky.AppTestCase;
import com.ixredor.lucky.R;
import com.ixredor.lucky.page.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The income details and the withdraw records of the balance page (Mine's
 * vgBalance), and cancelling a pending withdraw request there.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class WalletTest extends AppTestCase {

    @Test
    public void incomeDetailsListTheSettledOrdersInYuan() {
        AppRun.login("13900003021");
        Fragment fee = openBalancePage();
        // Waits on one amount because the income tab fills only after its request. +10.74 and
        // +1.19 are the two seeded settled orders in yuan.
        AppRun.waitFor("income rows", () -> AppRun.visibleTexts(shownPage(fee)).contains("+ 10.74"));
        List<String> texts = AppRun.visibleTexts(shownPage(fee));
        assertTrue(texts.toString(), texts.containsAll(List.of("订单结算: 无线蓝牙耳机 降噪版",
                "订单结算: 手机支架 桌面折叠款", "+ 1.19")));
    }

    @Test
    public void withdrawRecordsShowEachStatusAndTheFailureReason() {
        AppRun.login("13900003022");
        // Four Alipay (type 1) requests of 1, 2, 3 and 4 yuan. The loop counter is a double, so
        // the prices sent are 1.0 to 4.0.
        for (double price = 1; price <= 4; price++) {
            call("/wallet/requestWithdraw", "price", price, "type", 1);
        }
        // The list comes newest first, so ids[0] is the 4-yuan request. That order is what lets
        // the statuses set below line up with the expected rows.
        JsonArray ids = call("/wallet/searchWithdrawList", "pageIndex", 1, "pageSize", 20).getAsJsonArray();
        // Status codes as the rows show them: 2 is 处理成功, 3 is 处理失败 with the given reason, and 1 is
        // 处理中. The fourth request is left untouched and shows 未处理.
        server.setWithdrawStatus(id(ids, 0), 2, "");
        server.setWithdrawStatus(id(ids, 1), 3, "支付宝账号与姓名不符");
        server.setWithdrawStatus(id(ids, 2), 1, "");

        RecyclerView rows = openWithdrawRecords(openBalancePage(), 4);
        // Rows are expected in the same newest-first order: 4.0 down to 1.0, each shown as "¥ "
        // plus the double's string form.
        String[][] expected = {{"处理成功", "¥ 4.0"}, {"处理失败", "¥ 3.0"}, {"处理中", "¥ 2.0"}, {"未处理", "¥ 1.0"}};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], text(rows.getChildAt(i), R.id.tvStatus));
            assertEquals(expected[i][1], text(rows.getChildAt(i), R.id.tvPrice));
            assertEquals("支付宝", text(rows.getChildAt(i), R.id.tvType));
        }
        // Only the succeeded row is checked to show an order number, which must start with ZFB.
        assertTrue(rows.getChildAt(0).findViewById(R.id.tvOrderNo).isShown());
        assertTrue(text(rows.getChildAt(0), R.id.tvOrderNo).startsWith("ZFB"));

        // Row 1 is the failed request; tapping its image opens a tip with the reason stored by
        // setWithdrawStatus.
        rows.getChildAt(1).findViewById(R.id.imv).performClick();
        assertEquals("支付宝账号与姓名不符", text(shownDialog().getWindow().getDecorView(), R.id.tvTipMessage));
    }

    @Test
    public void cancellingAPendingRequestReloadsTheListAndGivesTheAmountBack() {
        AppRun.login("13900003023");
        call("/wallet/requestWithdraw", "price", 2.5, "type", 1);
        // The seeded balance is 11.93, less the 2.5 requested: 11.93 - 2.5 = 9.43, compared within
        // 0.001 to absorb floating-point error.
        assertEquals(9.43, balance(), 0.001);

        RecyclerView rows = openWithdrawRecords(openBalancePage(), 1);
        assertEquals("未处理", text(rows.getChildAt(0), R.id.tvStatus));
        rows.getChildAt(0).findViewById(R.id.imv).performClick();
        Dialog tip = shownDialog();
        assertEquals("是否取消该请求？", text(tip.getWindow().getDecorView(), R.id.tvTipMessage));
        tip.findViewById(R.id.btnTipConfirm).performClick();
        // Waits until the reloaded adapter holds no request.
        AppRun.waitFor("the list reloaded", () -> rows.getAdapter().getItemCount() == 0);
        // Cancelling gives back the 2.5, so the balance returns to 11.93.
        assertEquals(11.93, balance(), 0.001);
    }

    /** Starts the app, opens the Mine tab and its balance row: FeeFragment. */
    private static Fragment openBalancePage() {
        MainActivity main = AppRun.startToMain();
        main.findViewById(R.id.tvMine).performClick();
        main.findViewById(R.id.vgBalance).performClick();
        AppRun.waitFor("balance page", () -> AppRun.topFragment(main) instanceof FeeFragment);
        Fragment fee = AppRun.topFragment(main);
        // Tab 0 must be 收益明细. The income test reads that tab without tapping any tab.
        assertEquals("收益明细", text(((RecyclerView) fee.getView().findViewById(R.id.rcvTab)).getChildAt(0), R.id.tvType));
        return fee;
    }

    /** Taps the tab 提现记录 and waits for that many rows. */
    private static RecyclerView openWithdrawRecords(Fragment fee, int count) {
        View tab = ((RecyclerView) fee.getView().findViewById(R.id.rcvTab)).getChildAt(1);
        assertEquals("提现记录", text(tab, R.id.tvType));
        tab.performClick();
        // shownPage is called again at each check, because switching tabs changes which child page
        // is visible.
        AppRun.waitFor("withdraw rows", () -> ((RecyclerView) shownPage(fee).findViewById(R.id.rcv)).getChildCount() == count);
        return shownPage(fee).findViewById(R.id.rcv);
    }

    private static View shownPage(Fragment fee) {
        for (Fragment page : fee.getChildFragmentManager().getFragments()) {
            // A child counts as shown when its user-visible hint is set and it has a view. The
            // first match in fragment manager order wins, and finding none fails the test.
            if (page.getUserVisibleHint() && page.getView() != null) {
                return page.getView();
            }
        }
        throw new AssertionError("no page shown");
    }

    private static Dialog shownDialog() {
        // Waits until the newest dialog exists and is showing, so an earlier dismissed dialog does
        // not pass.
        AppRun.waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static long id(JsonArray list, int index) {
        return list.get(index).getAsJsonObject().get("id").getAsLong();
    }

    private static double balance() {
        // Reads the balance from the server rather than from the screen, so it reflects the stored
        // state directly.
        return call("/wallet/searchEarningsInfo").getAsJsonObject().get("balance").getAsDouble();
    }

    /** The data of a request made as the cached user (it must succeed). */
    private static JsonElement call(String path, Object... params) {
        JsonObject answer = AppRun.call(path, params);
        // The full answer is the failure message, so a failed setup request shows the server's
        // reason.
        assertEquals(answer.toString(), 200, answer.get("code").getAsInt());
        return answer.get("data");
    }
}
