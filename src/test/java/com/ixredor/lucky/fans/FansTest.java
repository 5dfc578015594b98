/*
 * Logs in an inviter, registers a second phone number through the API with the inviter's id in its
 * channel parameters, then opens the app as the inviter and goes from the Mine tab to the fans
 * page. The test checks that the new user is the only one listed.
 */
package com.ixredor.lucky.fans;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixredor.global.bean.User;
import com.ixredor.lucky.AppRun;
import com.ixredor.lucky.AppTestCase;
import com.ixredor.lucky.R;
import com.ixredor.lucky.page.main.MainActivity;

import org.junit.Test;

import java.util.Arrays;

/**
 * The Mine tab's fans row lists the users who registered from this user's invite.
 */
public class FansTest extends AppTestCase {

    @Test
    public void fansListsTheInvitedUser() {
        // login caches this user, so the app started below opens as the inviter.
        User inviter = AppRun.login("13900005021");
        // register does not cache the new user, so the cached user is still the inviter when the
        // app starts.
        register("13900005022", "inviter=" + inviter.getId());
        MainActivity main = AppRun.startToMain();
        main.findViewById(R.id.tvMine).performClick();
        main.findViewById(R.id.vgFans).performClick();
        // The click only starts the fragment change, so waitFor runs the looper until the fans
        // page is on top.
        AppRun.waitFor("fans page", () -> AppRun.topFragment(main) instanceof FansFragment);
        View page = AppRun.topFragment(main).getView();
        RecyclerView list = page.findViewById(R.id.rcv);
        // The rows appear only after the request answers on a background thread.
        AppRun.waitFor("fans", () -> list.getChildCount() > 0);
        // The adapter count is exact: one registration must give exactly one fan.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("用户5022", "139****5022"), AppRun.visibleTexts(list.getChildAt(0)));
        assertEquals(View.GONE, page.findViewById(R.id.tvEmpty).getVisibility());
    }

    /**
     * A second user registers by SMS code with the install params of the inviter's share link.
     */
    private static void register(String phone, String channelParamsData) {
        // These are the same two steps as AppRun.login, plus channelParamsData, and nothing is
        // cached.
        String messageId = AppRun.call("/message/sendMessageCode", "phoneNumber", phone).get("data").getAsString();
        AppRun.call("/person/registerAndLogin", "phone", phone, "messageId", messageId,
                "code", server.lastSmsCode(phone), "channelParamsData", channelParamsData);
    }
}
