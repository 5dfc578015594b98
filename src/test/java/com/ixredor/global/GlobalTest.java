/*
 * Tests the callbacks that turn a response envelope into success or failure, and the QR capture
 * activity. The envelope test starts a loopback HttpServer that answers each request with the
 * URL-decoded value of its answer form field, points the API host at that server and posts each
 * envelope through RestClient. The callbacks from user() and users() each add one string to the
 * shared calls list; send clears the list, posts, then waits for the string and returns it. The
 * capture test reads the activity's private camera field by reflection and feeds it preview frames
 * through the shadow camera.
 */
package com.ixredor.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;

import com.brirolor.code.app.AppGlobal;
import com.brirolor.code.app.ConfigType;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.http.callback.IResponseCallBack;
import com.ixredor.global.bean.User;
import com.ixredor.global.bean.requestcallback.ResultDataCallBack;
import com.ixredor.global.bean.requestcallback.ResultDataListCallBack;
import com.ixredor.global.util.ZXingUtils;
import com.ixredor.global.zxing.CaptureActivity;
import com.ixredor.lucky.AppRun;
import com.ixredor.lucky.AppTestCase;
import com.ixredor.lucky.page.main.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The shared parts the pages rest on: the answer envelope callbacks and the QR scanner.
 */
public class GlobalTest extends AppTestCase {
    /**
     * Shared by the callbacks and send; send clears it before each request, so every assertion
     * sees only its own answer.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void envelopesBecomeSuccessOrFailure() throws Exception {
        AppRun.login("13900060002");
        MainActivity main = AppRun.startToMain();
        // Port 0 lets the system choose a free port, which is read back when the host is set.
        HttpServer replay = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context for / matches every path, so the path RestClient posts to does not matter.
        replay.createContext("/", exchange -> {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // The body is taken to hold only the answer parameter: stripping the answer= prefix
            // and URL-decoding leaves the envelope JSON that is sent back unchanged.
            byte[] answer = URLDecoder.decode(body.substring("answer=".length()), "UTF-8").getBytes(StandardCharsets.UTF_8);
            // The content length is the UTF-8 byte count, not the character count, since the
            // message holds Chinese text.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        replay.start();
        try {
            // send's requests are expected to reach the loopback server through this host setting.
            AppGlobal.setConfiguration(ConfigType.API_HOST, "http://127.0.0.1:" + replay.getAddress().getPort());
            // Code 200 with an object calls onSuccess with a User, shown as phone/token.
            assertEquals("13900060009/abc", send("{\"code\":200,\"msg\":\"\",\"data\":{\"phone\":\"13900060009\",\"token\":\"abc\"}}", user()));
            // Code 200 with null data still calls onSuccess, with null, which user() records as
            // the string null.
            assertEquals("null", send("{\"code\":200,\"msg\":\"\",\"data\":null}", user()));
            // A data array goes to the list callback; the two phones print as the list [1, 2].
            assertEquals("[1, 2]", send("{\"code\":200,\"msg\":\"\",\"data\":[{\"phone\":\"1\"},{\"phone\":\"2\"}]}", users()));
            // A non-200 code calls onFail with the envelope's code and msg, joined as code:msg.
            assertEquals("3001:余额不足", send("{\"code\":3001,\"msg\":\"余额不足\",\"data\":null}", user()));
            // None of the answers made the app start an activity.
            assertNull(shadowOf(main).peekNextStartedActivity());
        } finally {
            // stop(0) closes the server at once in the finally block, even after a failed
            // assertion.
            replay.stop(0);
        }
    }

    @Test
    public void captureReturnsTheQrCodeTextOfAPreviewFrame() throws Exception {
        // The activity's camera is read once the activity has been launched.
        CaptureActivity capture = AppRun.launch(Robolectric.buildActivity(CaptureActivity.class)).get();
        // camera is private, so it is read by reflection.
        Field field = CaptureActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(capture);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The buffer has the size of a YUV 4:2:0 frame: width*height luma bytes plus half as many
        // chroma bytes. Example: 640x480 gives 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Every byte set to 128 makes a uniform grey frame with no code in it.
        Arrays.fill(frame, (byte) 128);
        shadowOf(camera).invokePreviewCallback(frame);
        // A frame with no code leaves the activity running.
        assertFalse("a frame without a code is skipped", capture.isFinishing());

        // The QR image is made at the preview size so its pixels map one to one onto the luma
        // plane.
        Bitmap qr = ZXingUtils.createQRImage("https://www.shop.example/gift?id=7", size.width, size.height);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the luma plane at y*width+x is overwritten, with the pixel's low 8 bits,
                // its blue channel. For a black and white code, that is its brightness. The chroma
                // bytes stay at 128.
                frame[y * size.width + x] = (byte) (qr.getPixel(x, y) & 0xff);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(capture.isFinishing());
        // A decoded frame finishes the activity with RESULT_OK and the decoded text in the result
        // extra.
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertEquals("https://www.shop.example/gift?id=7", shadowOf(capture).getResultIntent().getStringExtra("result"));
    }

    /**
     * Has the loopback server answer the envelope and returns the one call it made.
     */
    private String send(String envelope, IResponseCallBack callBack) {
        calls.clear();
        // The envelope is sent as the form parameter that the loopback handler reads.
        RestClient.builder().url("https://www.shop.example//wallet/any").param("answer", envelope)
                .callback(callBack).build().post();
        AppRun.waitFor("answer", () -> !calls.isEmpty());
        // Exactly one call per request: a callback that fired twice, or both onSuccess and onFail,
        // would fail here.
        assertEquals(1, calls.size());
        return calls.get(0);
    }

    private ResultDataCallBack<User> user() {
        return new ResultDataCallBack<User>(User.class) {
            @Override
            public void onSuccess(User data) {
                // A null User is recorded as null instead of being dereferenced.
                calls.add(data == null ? "null" : data.getPhone() + "/" + data.getToken());
            }

            @Override
            public void onFail(int code, String msg) {
                calls.add(code + ":" + msg);
            }
        };
    }

    private ResultDataListCallBack<User> users() {
        return new ResultDataListCallBack<User>(User.class) {
            @Override
            public void onSuccess(List<User> list) {
                List<String> phones = new ArrayList<>();
                for (User user : list) {
                    phones.add(user.getPhone());
                }
                // The phones are joined by List.toString, which gives the [1, 2] form.
                calls.add(phones.toString());
            }

            @Override
            public void onFail(int code, String msg) {
                calls.add(code + ":" + msg);
            }
        };
    }
}
