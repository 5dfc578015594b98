/*
 * Opens the rebate order page from the Mine tab and checks its tabs. Moving the pager moves the
 * tab underline, clicking the third tab lists the settled orders, and a long click on an order
 * number copies it to the clipboard. shownPage picks the child page whose user-visible hint is
 * set, so the text checks read only the tab on screen. The test runs on a 360dp by 1600dp screen
 * configuration.
 */
package com.ixredor.cps.page.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixredor.lucky.AppRun;
import com.ixredor.lucky.AppTestCase;
import com.ixredor.lucky.R;
import com.ixredor.lucky.page.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The rebate orders by status, from the Mine tab's order row, and copying an order number.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class CpsOrderTest extends AppTestCase {

    @Test
    public void settledTabListsTheSettledOrdersAndCopiesAnOrderNumber() {
        AppRun.login("13900003011");
        MainActivity main = AppRun.startToMain();
        main.findViewById(R.id.tvMine).performClick();
        main.findViewById(R.id.vgMyOrder).performClick();
        // The order page is pushed as a fragment, so the test waits for it on top before reading
        // its views.
        AppRun.waitFor("order page", () -> AppRun.topFragment(main) instanceof CpsOrderMainFragment);
        Fragment orders = AppRun.topFragment(main);
        // The first tab's list must load before the tabs are used; the cup shows up among all
        // orders here.
        AppRun.waitFor("all orders", () -> AppRun.visibleTexts(shownPage(orders)).contains("京造 不锈钢保温杯 500ml"));

        // getChildAt picks tab views by layout index, which matches the adapter position only
        // while every tab is laid out from the first one.
        RecyclerView tabs = orders.getView().findViewById(R.id.rcvTab);
        // the pager moves on as a swipe moves it: the tab underline follows
        ((ViewPager) orders.getView().findViewById(R.id.viewPager)).setCurrentItem(1);
        // Only the selected tab's underline is VISIBLE; the one left behind turns INVISIBLE rather
        // than GONE.
        AppRun.waitFor("tab follows the page", () -> tabs.getChildAt(1).findViewById(R.id.viewLine).getVisibility() == View.VISIBLE
                && tabs.getChildAt(0).findViewById(R.id.viewLine).getVisibility() == View.INVISIBLE);
        // Checking the third tab's label first makes sure the click below lands on the settled
        // tab.
        assertEquals("已结算", ((TextView) tabs.getChildAt(2).findViewById(R.id.tvType)).getText().toString());
        tabs.getChildAt(2).performClick();
        AppRun.waitFor("settled orders", () -> AppRun.visibleTexts(shownPage(orders)).contains("无线蓝牙耳机 降噪版"));
        List<String> texts = AppRun.visibleTexts(shownPage(orders));
        // The failure message prints every visible text; the amounts are checked as the exact
        // strings shown.
        assertTrue(texts.toString(), texts.containsAll(List.of("京东", "淘宝", "手机支架 桌面折叠款", "179.0", "10.74", "1.19")));
        // Pending and invalid labels, and the cup seen among all orders, must not show on the
        // settled page.
        assertFalse(texts.contains("待付款") || texts.contains("无效") || texts.contains("京造 不锈钢保温杯 500ml"));

        // findViewById returns the first order-number view in the shown page.
        TextView orderNo = shownPage(orders).findViewById(R.id.tvOrderNo);
        orderNo.performLongClick();
        assertEquals("已复制订单号到剪切板", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must equal the exact text of the clicked order number.
        assertEquals(orderNo.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The view of the order page's tab the user sees. */
    private static View shownPage(Fragment orders) {
        // ViewPager's fragment adapters set the user-visible hint on the current page only; the
        // view check skips pages whose view is gone.
        for (Fragment page : orders.getChildFragmentManager().getFragments()) {
            if (page.getUserVisibleHint() && page.getView() != null) {
                return page.getView();
            }
        }
        // Failing with an AssertionError here reports a missing page as a test failure.
        throw new AssertionError("no order page shown");
    }
}
