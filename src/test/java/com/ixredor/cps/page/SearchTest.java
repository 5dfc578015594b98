/*
 * Drives the app's keyword search through Robolectric, from the home search box to the results
 * page, and reads the JD results (child fragment 0) and the Taobao results (child fragment 1) as
 * visible texts. page and loadMore both reach that platform's page through the top fragment's
 * child fragments by index. page returns an empty list until the results page and that child
 * exist, so waitFor keeps polling instead of failing. The single test runs in a fixed order: each
 * step relies on the results fragment, the shared input field and the tab selection left by the
 * steps before it.
 */
package com.ixredor.cps.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixredor.cps.page.goodsdetail.jd.JdGoodsDetailFragment;
import com.ixredor.cps.page.order.TabAdapter;
import com.ixredor.cps.page.searchresult.LuckySearchResultFragment;
import com.ixredor.lucky.AppRun;
import com.ixredor.lucky.AppTestCase;
import com.ixredor.lucky.R;
import com.ixredor.lucky.page.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Searching goods by keyword on JD, then on Taobao, and opening a search result.
 */
public class SearchTest extends AppTestCase {

    /**
     * The texts of the results page of one platform (0 JD, 1 Taobao).
     */
    private static List<String> page(MainActivity main, int platform) {
        // The top fragment is read again on each call, so a waitFor that polls this method sees
        // the page change once navigation finishes.
        Fragment results = AppRun.topFragment(main);
        // Example: if only the JD child has been created, the size is 1, so platform 1 gives 1 <=
        // 1 and returns an empty list rather than throwing on get(1).
        if (!(results instanceof LuckySearchResultFragment) || results.getChildFragmentManager().getFragments().size() <= platform) {
            return List.of();
        }
        // The child's index in the fragment manager stands for the platform, so this depends on
        // the pager adding JD first and Taobao second.
        return AppRun.visibleTexts(results.getChildFragmentManager().getFragments().get(platform).getView());
    }

    /**
     * Unlike page, this has no guard, so callers use it only after page has already shown results
     * for that platform.
     */
    private static void loadMore(MainActivity main, int platform) {
        AppRun.pull(AppRun.topFragment(main).getChildFragmentManager().getFragments().get(platform).getView().findViewById(R.id.srl), true);
    }

    @Test
    public void keywordSearchOnBothPlatformsOpensAResult() {
        MainActivity main = AppRun.startToMain();
        main.findViewById(R.id.vgSearch).performClick();
        AppRun.waitFor("search page", () -> AppRun.topFragment(main) instanceof LuckySearchFragment);
        // Clicking search before anything is typed checks the empty-input toast.
        main.findViewById(R.id.tvSearch).performClick();
        assertEquals("请先输入关键词或链接", ShadowToast.getTextOfLatestToast());

        ((EditText) main.findViewById(R.id.edtInput)).setText("旗舰店");
        main.findViewById(R.id.tvSearch).performClick();
        // Both JD titles must be present before the test goes on, because the later list checks
        // assume the first page has loaded.
        AppRun.waitFor("JD results", () -> page(main, 0).containsAll(List.of("京造 不锈钢保温杯 500ml", "京造 保温饭盒 三层")));
        loadMore(main, 0);
        // After a pull past the last page, a first-page title must still be listed, so loading
        // more must not clear the list.
        assertTrue("the results stay after the last page", page(main, 0).contains("京造 保温饭盒 三层"));
        // The tab list is kept here and reused later to check the selection and to click tabs by
        // adapter position.
        RecyclerView tabs = main.findViewById(R.id.rcvTab);
        // Later lookups of the input and search button go through this view, so they act on the
        // results page's own controls.
        View results = AppRun.topFragment(main).getView();
        // a swipe to Taobao selects its tab, which searches there
        ((ViewPager) results.findViewById(R.id.viewPager)).setCurrentItem(1);
        AppRun.waitFor("Taobao results", () -> page(main, 1).containsAll(List.of("纯棉短袖T恤 男女同款", "每日坚果 礼盒装 30包")));
        // Position 1 shows that the tab strip followed the pager.
        assertEquals(1, ((TabAdapter) tabs.getAdapter()).getSelectedPosition());
        assertFalse(page(main, 1).contains("手机支架 桌面折叠款"));
        loadMore(main, 1);
        assertTrue("the results stay after the last page", page(main, 1).contains("每日坚果 礼盒装 30包"));

        // with the input emptied, a search asks for a keyword and load more closes at once
        EditText input = results.findViewById(R.id.edtInput);
        // Emptying the input makes the tab clicks below search with no keyword.
        input.setText("");
        // Counts down from 1 to 0, so the Taobao tab is clicked first and then the JD tab.
        for (int platform = 1; platform >= 0; platform--) {
            tabs.findViewHolderForAdapterPosition(platform).itemView.performClick();
            assertEquals("请先输入关键词或链接", ShadowToast.getTextOfLatestToast());
            // No assertion follows, so this step passes as long as the pull on an empty search
            // does not throw.
            loadMore(main, platform);
        }
        // a JD row bound again to goods whose coupons have no best one shows no coupon label
        input.setText("耳机");
        // Searches from the results page's own button, with a keyword that is new for JD.
        results.findViewById(R.id.tvSearch).performClick();
        // The check that the lunch-box title is absent proves the JD list was replaced, not
        // appended to.
        AppRun.waitFor("JD earphone", () -> page(main, 0).contains("无线蓝牙耳机 降噪版") && !page(main, 0).contains("京造 保温饭盒 三层"));
        // No text on the JD page may end in the coupon suffix, and the failure message prints the
        // whole list.
        assertFalse(page(main, 0).toString(), page(main, 0).stream().anyMatch(text -> text.endsWith("元券")));
        input.setText("保温杯");
        // Per the swipe comment above, selecting a tab searches there, so clicking the JD tab
        // reruns JD with the new keyword.
        tabs.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The coupon label showing here proves that a rebound row shows its label again.
        AppRun.waitFor("JD cup", () -> page(main, 0).containsAll(List.of("京造 不锈钢保温杯 500ml", "20元券")));
        RecyclerView jd = AppRun.topFragment(main).getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.rcv);
        // The RecyclerView binds rows on a later layout pass, so the test waits until row 0 has a
        // view holder before clicking it.
        AppRun.waitFor("JD page again", () -> jd.findViewHolderForAdapterPosition(0) != null);
        jd.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppRun.waitFor("JD detail", () -> AppRun.topFragment(main) instanceof JdGoodsDetailFragment);
        // The detail texts are read from the whole content view, not just the fragment's view.
        assertTrue(AppRun.visibleTexts(AppRun.content(main)).containsAll(
                List.of("京造 不锈钢保温杯 500ml", "京东京造官方旗舰店", "京东自营", "69", "20元券", "3.45", "已售1523")));
    }
}
