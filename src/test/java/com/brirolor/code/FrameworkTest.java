package com.brirolor.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brirolor.code.app.AppGlobal;
import com.brirolor.code.app.ConfigType;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.http.RestClientBuilder;
import com.brirolor.code.http.callback.IResponseCallBack;
import com.brirolor.code.page.web.IPageLoadListener;
import com.brirolor.code.page.web.WebActivity;
import com.brirolor.code.tclog.TcLogger;
import com.brirolor.code.tclog.config.LogConfig;
import com.brirolor.code.tclog.extractor.DayLogExtractor;
import com.brirolor.code.tclog.extractor.HourLogExtractor;
import com.brirolor.code.tclog.extractor.LogExtractor;
import com.brirolor.code.ui.cycleviewpager.indicator.NumberIndicator;
import com.brirolor.code.utils.UnitedToast;
import com.ixredor.lucky.AppRun;
import com.ixredor.lucky.AppTestCase;
import com.ixredor.lucky.page.main.MainActivity;
import com.ixredor.lucky.page.main.MainFragment;
import com.ixredor.lucky.page.setting.SettingFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The framework's own parts the app rests on: tclog writing and extraction, RestClient against a
 * loopback server, the Fragmentation stack as the tabs use it, UnitedToast, NumberIndicator and
 * WebActivity's load listener.
 */
public class FrameworkTest extends AppTestCase {
    private static final AtomicInteger ANSWERED = new AtomicInteger();

    @Test
    public void loggedLinesAreGatheredByHourAndByDay() throws Exception {
        Date now = new Date();
        String hour = new SimpleDateFormat("yyyy-MM-dd HH", Locale.getDefault()).format(now);
        String day = hour.substring(0, 10);
        TcLogger.i("FrameworkTest", "first line");
        TcLogger.w("FrameworkTest", "second line");
        File hourFile = new File(new LogConfig().getDirPath(), hour + ".log");
        AppRun.waitFor("log written", () -> hourFile.exists() && read(hourFile).contains("second line"));

        String byHour = extract(new HourLogExtractor(hour, new LogConfig()));
        assertTrue(byHour, byHour.matches("(?s)ok:.*I/FrameworkTest.*first line.*W/FrameworkTest.*second line.*"));
        String byDay = extract(new DayLogExtractor(day, new LogConfig()));
        assertTrue(byDay, byDay.matches("(?s)ok:.*first line.*second line.*"));

        assertEquals("fail:beginHourString err, must use \"yyyy-MM-dd HH\" format",
                extract(new HourLogExtractor(day, new LogConfig())));
        assertEquals("fail:beginDayString > endDayString",
                extract(new DayLogExtractor("2030-01-02", "2030-01-01", new LogConfig())));
        assertEquals("fail:no log, targetFileList.size = 0",
                extract(new DayLogExtractor("2000-01-01", "2000-01-02", new LogConfig())));
    }

    @Test
    public void requestsReachTheApiHostWithParamsAndTokenAndAnswerOnTheMainThread() throws Exception {
        String token = AppRun.login("13900060001").getToken();
        HttpServer echo = echoServer();
        try {
            AppGlobal.setConfiguration(ConfigType.API_HOST, "http://127.0.0.1:" + echo.getAddress().getPort());
            assertEquals("ok:GET //wallet/list?page=2&key=%E4%BC%98+%E6%83%A0|Bearer " + token + "|",
                    send(RestClient.builder().url("https://www.shop.example//wallet/list")
                            .param("page", 2).param("key", "优 惠"), false));
            assertEquals("ok:POST //person/save|Bearer " + token + "|name=%E5%BC%A0%E4%B8%89&ok=true",
                    send(RestClient.builder().url("https://www.shop.example//person/save")
                            .param("name", "张三").param("ok", true), true));
            assertEquals("fail:500", send(RestClient.builder().url("https://www.shop.example/500"), false));

            int deadPort;
            try (ServerSocket socket = new ServerSocket(0)) {
                deadPort = socket.getLocalPort();
            }
            AppGlobal.setConfiguration(ConfigType.API_HOST, "http://127.0.0.1:" + deadPort);
            assertEquals("fail:-1", send(RestClient.builder().url("https://www.shop.example//x"), true));
        } finally {
            echo.stop(0);
        }
    }

    @Test
    public void settingOpensOverMineAndBackReturnsDroppingItsPendingAnswer() throws Exception {
        MainActivity main = AppRun.startToMain();
        main.findViewById(R.id.tvMine).performClick();
        main.findViewById(R.id.vgSetting).performClick();
        AppRun.waitFor("setting page", () -> AppRun.topFragment(main) instanceof SettingFragment);
        SettingFragment setting = (SettingFragment) AppRun.topFragment(main);

        HttpServer echo = echoServer();
        try {
            AppGlobal.setConfiguration(ConfigType.API_HOST, "http://127.0.0.1:" + echo.getAddress().getPort());
            List<String> delivered = new ArrayList<>();
            shadowOf(Looper.getMainLooper()).idle();
            RestClient.builder().url("https://www.shop.example//wallet/tied").exitPageAutoCancel(setting)
                    .callback(collect(delivered)).build().get();
            // the answer is queued for the main thread, then the page goes back
            for (int i = 0; (ANSWERED.get() == 0 || shadowOf(Looper.getMainLooper()).isIdle()) && i < 1500; i++) {
                Thread.sleep(10);
            }
            assertFalse("the answer is queued", shadowOf(Looper.getMainLooper()).isIdle());
            View back = setting.getView().findViewById(R.id.toolBarLeftBtn);
            assertEquals("返回", ((TextView) back).getText().toString());
            back.performClick();
            assertTrue(AppRun.topFragment(main) instanceof MainFragment);
            assertTrue(main.findViewById(R.id.vgSetting).isShown());
            assertEquals("ok:GET //wallet/free|Bearer|", send(RestClient.builder().url("https://www.shop.example//wallet/free"), false));
            assertEquals(new ArrayList<String>(), delivered);
        } finally {
            echo.stop(0);
        }
    }

    @Test
    public void unitedToastAndNumberIndicatorShowTheirTexts() {
        Activity activity = AppRun.launch(Robolectric.buildActivity(Activity.class)).get();
        UnitedToast.showText(activity, "保存成功", UnitedToast.TOAST_SUCCESS);
        TextView content = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content);
        assertEquals("保存成功", content.getText().toString());

        NumberIndicator indicator = new NumberIndicator(activity, 5, null);
        indicator.switchPage(7);
        assertEquals("3/5", indicator.getText().toString());
        indicator.switchPage(4);
        assertEquals("5/5", indicator.getText().toString());
        // inflated from a layout it has no page count, and a page switch shows nothing
        NumberIndicator inflated = new NumberIndicator(activity, Robolectric.buildAttributeSet().build());
        inflated.switchPage(1);
        assertEquals("", inflated.getText().toString());
    }

    @Test
    public void aLoadListenerSetOnTheOpenWebPageHearsItsLoads() {
        String url = server.origin() + "/page/faq.html";
        WebActivity page = AppRun.launch(Robolectric.buildActivity(WebActivity.class,
                WebActivity.create(AppGlobal.getApplicationContext(), url, false))).get();
        List<String> heard = new ArrayList<>();
        page.setPageLoadListener(new IPageLoadListener() {
            @Override
            public void onLoadStart() {
                heard.add("start");
            }

            @Override
            public void onLoadEnd(String loaded) {
                heard.add(loaded);
            }
        });
        WebView web = page.getWebView();
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(List.of("start", url), heard);
    }

    /**
     * Runs an extraction (its callbacks come on the log thread): "ok:" and the gathered text, or
     * "fail:" and the message.
     */
    private static String extract(LogExtractor extractor) throws Exception {
        CompletableFuture<String> result = new CompletableFuture<>();
        extractor.extract(new LogExtractor.ExtractCallBack() {
            @Override
            public void onFail(String errMsg) {
                result.complete("fail:" + errMsg);
            }

            @Override
            public void onSuccess(File file) {
                result.complete("ok:" + read(file));
            }
        });
        return result.get(10, TimeUnit.SECONDS);
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    /**
     * Answers "METHOD uri|Authorization|body", or HTTP 500 on /500.
     */
    private static HttpServer echoServer() throws java.io.IOException {
        HttpServer echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        echo.createContext("/", exchange -> {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // the URI as sent ("//a/b" would parse as an authority)
            byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI() + "|" + exchange.getRequestHeaders().getFirst("Authorization") + "|" + body)
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(exchange.getRequestURI().toString().equals("/500") ? 500 : 200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
            ANSWERED.incrementAndGet();
        });
        echo.start();
        ANSWERED.set(0);
        return echo;
    }

    /**
     * Sends a request and waits for its answer: "ok:" and the body, or "fail:" and the code.
     */
    private static String send(RestClientBuilder builder, boolean post) {
        List<String> answers = new ArrayList<>();
        RestClient client = builder.callback(collect(answers)).build();
        if (post) {
            client.post();
        } else {
            client.get();
        }
        AppRun.waitFor("answer", () -> !answers.isEmpty());
        return answers.get(0);
    }

    /**
     * Adds each answer to the list, only when delivered on the main thread.
     */
    private static IResponseCallBack collect(List<String> answers) {
        return new IResponseCallBack() {
            @Override
            public void onResponse(String body) {
                answers.add(Looper.myLooper() == Looper.getMainLooper() ? "ok:" + body : "off main");
            }

            @Override
            public void onFail(int code, String msg) {
                answers.add(Looper.myLooper() == Looper.getMainLooper() ? "fail:" + code : "off main");
            }
        };
    }
}
