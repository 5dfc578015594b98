/*
 * Drives the app from the main page into the activity list and taps each of its three rows in
 * turn. The first row opens a web fragment whose loaded URL is built from the test server's
 * origin. The second starts VideoActivity with a video URL under that origin, and the third only
 * shows a toast. Row order matters, since the assertions tie rows 0, 1 and 2 to these outcomes.
 */
package com.ixredor.lucky.page.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ixredor.global.page.ToolBarWebFragment;
import com.ixredor.lucky.AppRun;
import com.ixredor.lucky.AppTestCase;
import com.ixredor.lucky.R;
import com.ixredor.lucky.page.main.MainActivity;
import com.ixredor.lucky.page.video.VideoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The activities entry lists the server's activities; a tap opens the H5 page (type 0), the
 * video (type 1), or says that the activity is not ready (other types).
 */
public class ActiveTest extends AppTestCase {

    @Test
    public void activitiesOpenTheirPageOrVideo() {
        MainActivity main = AppRun.startToMain();
        main.findViewById(R.id.tvActive).performClick();
        AppRun.waitFor("activity list", () -> AppRun.topFragment(main) instanceof ActiveListFragment);
        ActiveListFragment list = (ActiveListFragment) AppRun.topFragment(main);
        RecyclerView rcv = list.getView().findViewById(R.id.rcv);
        // Rows are read by child index below, so all three must be laid out before any tap.
        AppRun.waitFor("the three activities", () -> rcv.getChildCount() == 3);
        String origin = server.origin();

        rcv.getChildAt(0).findViewById(R.id.imv).performClick();
        AppRun.waitFor("activity page", () -> AppRun.topFragment(main) instanceof ToolBarWebFragment);
        ToolBarWebFragment web = (ToolBarWebFragment) AppRun.topFragment(main);
        assertTrue(AppRun.visibleTexts(web.getView()).contains("新人专享"));
        assertEquals(origin + "/page/active-newer.html", shadowOf(web.getWebView()).getLastLoadedUrl());
        web.getView().findViewById(R.id.toolBarLeftBtn).performClick();
        // The identity check makes sure the same list instance is back on top, so rcv still refers
        // to the rows for the next two taps.
        AppRun.waitFor("back to the list", () -> AppRun.topFragment(main) == list);

        rcv.getChildAt(1).findViewById(R.id.imv).performClick();
        // The video row starts an activity instead of pushing a fragment, so its intent is read
        // from the main activity's shadow rather than waited for as a top fragment.
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(origin + "/files/active.mp4", video.getStringExtra("videoUrl"));

        rcv.getChildAt(2).findViewById(R.id.imv).performClick();
        assertEquals("开发中", ShadowToast.getTextOfLatestToast());
    }
}
