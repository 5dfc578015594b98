/*
 * Clears the stored flag that the guide was seen, so the main page opens under the guide fragment,
 * then waits for its instructions dialog to close. The video button starts VideoActivity, which is
 * launched by hand to check the played URL and that it plays. The count of running cache proxies,
 * read by reflection, must be back to its starting value once that activity is destroyed. The text
 * button opens the guide web page and back returns to the guide; confirming stores the flag and
 * shows the main fragment.
 */
package com.ixredor.lucky.page.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brirolor.code.utils.SharedPreUtils;
import com.ixredor.global.page.ToolBarWebFragment;
import com.ixredor.global.view.CustomToolBar;
import com.ixredor.lucky.AppRun;
import com.ixredor.lucky.AppTestCase;
import com.ixredor.lucky.R;
import com.ixredor.lucky.page.main.MainActivity;
import com.ixredor.lucky.page.main.MainFragment;
import com.ixredor.lucky.page.video.VideoActivity;
import com.yc.video.player.VideoPlayer;
import com.yc.videocache.HttpProxyCacheServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The usage guide over the main page until it is confirmed, and the usage video's VideoActivity.
 */
public class GuideTest extends AppTestCase {

    @Test
    public void guideShowsTextAndVideoUntilConfirmed() {
        SharedPreUtils.setBoolean("isKnownUse", false);
        MainActivity main = AppRun.startToMain();
        assertTrue(AppRun.topFragment(main) instanceof GuideFragment);
        View guide = AppRun.topFragment(main).getView();
        AppRun.waitFor("instructions", () -> !ShadowDialog.getLatestDialog().isShowing());

        guide.findViewById(R.id.btnVideo).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        // Read before the launch, so the comparison after destroy covers only proxies this video
        // page started.
        int proxies = ReflectionHelpers.getStaticField(HttpProxyCacheServer.class, "running");
        ActivityController<VideoActivity> video = AppRun.launch(Robolectric.buildActivity(VideoActivity.class, intent));
        // Advances the main looper by 300 ms of fake time so the player can start before isPlaying
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        VideoPlayer player = video.get().findViewById(R.id.video_player);
        assertEquals(server.origin() + "/files/guide.mp4", player.getUrl());
        assertTrue(player.isPlaying());
        // closed, the video page leaves no cache proxy running
        video.pause().stop().destroy();
        assertEquals(proxies, (int) ReflectionHelpers.getStaticField(HttpProxyCacheServer.class, "running"));

        guide.findViewById(R.id.btnText).performClick();
        AppRun.waitFor("text guide", () -> AppRun.topFragment(main) instanceof ToolBarWebFragment);
        ToolBarWebFragment text = (ToolBarWebFragment) AppRun.topFragment(main);
        assertTrue(AppRun.visibleTexts(text.getView()).contains("使用说明"));
        assertEquals(server.origin() + "/page/guide.html", shadowOf(text.getWebView()).getLastLoadedUrl());
        ((CustomToolBar) text.getView().findViewById(R.id.toolBal)).getLeftBtn().performClick();
        AppRun.waitFor("guide again", () -> AppRun.topFragment(main) instanceof GuideFragment);

        guide.findViewById(R.id.btnConfirm).performClick();
        // The flag is stored by the click itself, before the page change that the next line waits
        // for.
        assertTrue(SharedPreUtils.getBoolean("isKnownUse", false));
        AppRun.waitFor("main page", () -> AppRun.topFragment(main) instanceof MainFragment);
    }
}
