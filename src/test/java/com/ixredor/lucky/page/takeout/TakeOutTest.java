/*
 * Follows a take-out from the home page's vgWaiMai entry through TakeOutListFragment to the
 * TakeOutFragment of the second list item, and checks its texts 美团外卖红包 and 最高可领15元. Pressing
 * confirm is expected to record one more JAnalytics event. The newest event must be CountEvent id
 * 6 with the logged-in user's id as uid.
 */
package com.ixredor.lucky.page.takeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.ixredor.global.bean.User;
import com.ixredor.lucky.AppRun;
import com.ixredor.lucky.AppTestCase;
import com.ixredor.lucky.R;
import com.ixredor.lucky.page.main.MainActivity;

import org.junit.Test;

import java.util.List;

import cn.jiguang.analytics.android.api.Event;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

/**
 * Take-out through WeChat's mini program, from the home entry to the request handed to the
 * WeChat OpenSDK (WeChat's app is not here), which the app records as CountEvent "6".
 */
public class TakeOutTest extends AppTestCase {

    @Test
    public void aTakeOutWithoutTaobaoAuthHandsTheMiniProgramRequestToWeChat() {
        User user = AppRun.login("13900004003");
        MainActivity main = AppRun.startToMain();
        // The entry is waited for, since it may be shown only after startToMain returns.
        AppRun.waitFor("take-out entry", () -> main.findViewById(R.id.vgWaiMai).isShown());
        main.findViewById(R.id.vgWaiMai).performClick();
        AppRun.waitFor("take-out list", () -> AppRun.topFragment(main) instanceof TakeOutListFragment);
        RecyclerView rcv = AppRun.topFragment(main).getView().findViewById(R.id.rcv);
        // Exactly two rows are expected; the index 1 used below depends on that order.
        AppRun.waitFor("two take-outs", () -> rcv.getChildCount() == 2);

        // The second one (美团) needs no Taobao authorization.
        rcv.getChildAt(1).findViewById(R.id.imv).performClick();
        AppRun.waitFor("take-out page", () -> AppRun.topFragment(main) instanceof TakeOutFragment);
        TakeOutFragment page = (TakeOutFragment) AppRun.topFragment(main);
        List<String> texts = AppRun.visibleTexts(page.getView());
        // The visible texts are the failure message, so a mismatch shows what the page did
        // display.
        assertTrue(texts.toString(), texts.contains("美团外卖红包") && texts.contains("最高可领15元"));

        // The count taken before the tap lets the wait notice the new event even when earlier
        // events are already recorded.
        int before = JAnalyticsInterface.getRecordedEvents().size();
        page.getView().findViewById(R.id.btnConfirm).performClick();
        AppRun.waitFor("the request handed to WeChat", () -> JAnalyticsInterface.getRecordedEvents().size() > before);
        List<Event> events = JAnalyticsInterface.getRecordedEvents();
        // Compares the whole toString of the event, so this depends on the string format of the
        // Event class on the test classpath.
        assertEquals("CountEvent{id=6, {uid=" + user.getId() + "}}", events.get(events.size() - 1).toString());
    }
}
