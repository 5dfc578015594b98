/*
 * Tests the buy button on goods detail pages opened from the home list. For a JD item, the test
 * waits for the toast that asks for the JD app. For a Taobao item, the test goes through the
 * authorization web page and calls the WebViewClient's onPageFinished itself to play the redirect,
 * once without a code and once with one. openHomeGoods and authPage each wait until the expected
 * fragment is on top before the caller touches its views. Each test logs in with its own phone
 * number, and the Taobao test expects that number as the OAuth state.
 */
package com.ixredor.cps.page.goodsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixredor.cps.page.goodsdetail.jd.JdGoodsDetailFragment;
import com.ixredor.cps.page.goodsdetail.taobao.TbGoodsDetailFragment;
import com.ixredor.cps.page.goodsdetail.taobao.TbWebFragment;
import com.ixredor.lucky.AppRun;
import com.ixredor.lucky.AppTestCase;
import com.ixredor.lucky.R;
import com.ixredor.lucky.page.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Buying on JD (the JD app is missing here), authorizing a Taobao account for rebates
 * on the OAuth page, and buying on Taobao with the promotion link.
 */
public class BuyTest extends AppTestCase {

    /**
     * Opens the goods card at a position of the home page's first class (0 JD cup, 1 Taobao T-shirt).
     */
    private static void openHomeGoods(MainActivity main, int position, Class<?> page) {
        // The first view with this id in the activity is taken as the home goods list.
        RecyclerView rcv = main.findViewById(R.id.rcv);
        // findViewHolderForAdapterPosition returns null until the row is laid out, so the test
        // waits before clicking.
        AppRun.waitFor("home goods", () -> rcv.findViewHolderForAdapterPosition(position) != null);
        rcv.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The caller passes the detail fragment class it expects, so JD and Taobao items share
        // this helper.
        AppRun.waitFor("detail page", () -> page.isInstance(AppRun.topFragment(main)));
    }

    private static WebView authPage(MainActivity main) {
        AppRun.waitFor("authorization page", () -> AppRun.topFragment(main) instanceof TbWebFragment);
        // After the wait, the top fragment is a TbWebFragment, so the cast holds.
        return ((TbWebFragment) AppRun.topFragment(main)).getWebView();
    }

    @Test
    public void buyingOnJdAsksForTheJdApp() {
        // The login happens before the main activity starts, so the app starts signed in.
        AppRun.login("13900002001");
        MainActivity main = AppRun.startToMain();
        openHomeGoods(main, 0, JdGoodsDetailFragment.class);
        main.findViewById(R.id.btnBuy).performClick();
        // The toast comes from an answer that can arrive later, so the test polls instead of
        // asserting at once.
        AppRun.waitFor("Kepler answer", () -> "请先安装京东app".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void taobaoBuyAuthorizesTheAccountThenOpensThePromotionLink() throws IOException {
        String phone = "13900002002";
        AppRun.login(phone);
        MainActivity main = AppRun.startToMain();
        openHomeGoods(main, 1, TbGoodsDetailFragment.class);
        main.findViewById(R.id.btnBuy).performClick();
        WebView web = authPage(main);
        // The first load must be Taobao's authorize endpoint.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://oauth.taobao.com/authorize?"));
        // The logged-in phone number must travel as the OAuth state.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("state=" + phone));

        // the page finishes on the redirect without an authorization code: still not bound
        String redirect = "https://www.shop.example//lucky/taobao/authcode?state=" + phone;
        // Plays the redirect that finishes with no code, without any network load in the WebView.
        shadowOf(web).getWebViewClient().onPageFinished(web, redirect);
        AppRun.waitFor("binding checked", () -> "授权失败，请先授权，购物才能有返利哦".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed binding, the app shows the toast and stays on the detail page.
        assertTrue(AppRun.topFragment(main) instanceof TbGoodsDetailFragment);

        // the user authorizes: Taobao redirects to the server's page with a code
        main.findViewById(R.id.btnBuy).performClick();
        // The second buy click opens a new authorization page, so the WebView is looked up again.
        web = authPage(main);
        // Requests the test server's redirect page with a code and the phone as state, as the
        // browser would after the user agrees; the page must report success.
        try (InputStream page = new URL(server.origin() + "/lucky/taobao/authcode?code=tb8812&state=" + phone).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("授权成功"));
        }
        // Then the client sees the same redirect finish with the code, which leads to the
        // promotion link being opened.
        shadowOf(web).getWebViewClient().onPageFinished(web, redirect + "&code=tb8812");
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity below
        // still returns it.
        AppRun.waitFor("promotion link handed to Taobao", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The expected link comes from calling the server's promotion endpoint for the same goods
        // id, so the test does not fix its value.
        assertEquals(AppRun.call("/lucky/taobao/createPromotionInfo", "goodsId", "612345678901").getAsJsonObject("data")
                .get("coupon_click_url").getAsString(), view.getDataString());
        assertTrue(AppRun.topFragment(main) instanceof TbGoodsDetailFragment);
    }
}
