/*
 * Drives two entries on the Mine tab. Tapping the question mark must push a ToolBarWebFragment
 * titled 常见答疑 that loads the server's /page/faq.html. A long press on the withdraw button must
 * push a VideoFragment that plays /files/guide.mp4. The second test also reads the running count
 * of HttpProxyCacheServer before the press and after going back, so leaving the video page must
 * stop any proxy it started.
 */
package com.ixredor.lucky.page.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.ixredor.global.page.ToolBarWebFragment;
import com.ixredor.lucky.AppRun;
import com.ixredor.lucky.AppTestCase;
import com.ixredor.lucky.R;
import com.ixredor.lucky.page.main.MainActivity;
import com.ixredor.lucky.page.video.VideoFragment;
import com.yc.video.player.VideoPlayer;
import com.yc.videocache.HttpProxyCacheServer;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * From the Mine tab: the FAQ page, and the usage video that a long press on the
 * withdraw button plays.
 */
public class MineTest extends AppTestCase {

    @Test
    public void questionMarkOpensTheServersFaqPage() {
        MainActivity main = AppRun.startToMain();
        main.findViewById(R.id.tvMine).performClick();
        main.findViewById(R.id.imvWenHao).performClick();
        AppRun.waitFor("FAQ page", () -> AppRun.topFragment(main) instanceof ToolBarWebFragment);
        ToolBarWebFragment page = (ToolBarWebFragment) AppRun.topFragment(main);
        assertTrue(AppRun.visibleTexts(page.getView()).contains("常见答疑"));
        WebView web = page.getWebView();
        // The shadow records the last URL given to the WebView, so the address is checked without
        // any page being rendered.
        assertEquals(server.origin() + "/page/faq.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void longPressOnWithdrawPlaysTheUsageVideo() {
        MainActivity main = AppRun.startToMain();
        main.findViewById(R.id.tvMine).performClick();
        // Read before the long press, so the count after going back is compared with the starting
        // count rather than with zero.
        int proxies = ReflectionHelpers.getStaticField(HttpProxyCacheServer.class, "running");
        main.findViewById(R.id.btnWithdraw).performLongClick();
        AppRun.waitFor("video page", () -> AppRun.topFragment(main) instanceof VideoFragment);
        VideoPlayer player = AppRun.topFragment(main).getView().findViewById(R.id.video_player);
        // Advances the main looper by 300 ms so work that the page posts with a delay of up to
        // that long has run before the URL and playing state are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(server.origin() + "/files/guide.mp4", player.getUrl());
        assertTrue(player.isPlaying());
        // back from the video page leaves no cache proxy running
        main.onBackPressed();
        // Equal counts mean that pressing back stopped any proxy the video page had started.
        assertEquals(proxies, (int) ReflectionHelpers.getStaticField(HttpProxyCacheServer.class, "running"));
    }
}
