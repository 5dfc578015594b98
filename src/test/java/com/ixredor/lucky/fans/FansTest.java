package com.ixredor.lucky.fans;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.ixredor.global.bean.User;
import com.ixredor.lucky.AppRun;
import com.ixredor.lucky.AppTestCase;
import com.ixredor.lucky.R;
import com.ixredor.lucky.page.main.MainActivity;

import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Job 36: the Mine tab's fans row lists the users who registered from this user's invite.
 */
public class FansTest extends AppTestCase {

    @Test
    public void fansListsTheInvitedUser() throws IOException {
        User inviter = AppRun.login("13900005021");
        register("13900005022", "inviter=" + inviter.getId());
        MainActivity main = AppRun.startToMain();
        main.findViewById(R.id.tvMine).performClick();
        main.findViewById(R.id.vgFans).performClick();
        AppRun.waitFor("fans page", () -> AppRun.topFragment(main) instanceof FansFragment);
        View page = AppRun.topFragment(main).getView();
        RecyclerView list = page.findViewById(R.id.rcv);
        AppRun.waitFor("fans", () -> list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("用户5022", "139****5022"), AppRun.visibleTexts(list.getChildAt(0)));
        assertEquals(View.GONE, page.findViewById(R.id.tvEmpty).getVisibility());
    }

    /**
     * A second user registers by SMS code with the install params of the inviter's share link.
     */
    private static void register(String phone, String channelParamsData) throws IOException {
        String messageId = data(post("/message/sendMessageCode", "phoneNumber=" + phone));
        post("/person/registerAndLogin", "phone=" + phone + "&messageId=" + messageId + "&code="
                + server.lastSmsCode(phone) + "&channelParamsData=" + URLEncoder.encode(channelParamsData, "UTF-8"));
    }

    private static String data(String envelope) {
        return JsonParser.parseString(envelope).getAsJsonObject().get("data").getAsString();
    }

    private static String post(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.origin() + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
