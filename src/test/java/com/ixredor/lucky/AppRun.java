package com.ixredor.lucky;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brirolor.code.http.RestClient;
import com.brirolor.code.http.RestClientBuilder;
import com.brirolor.code.http.callback.IResponseCallBack;
import com.brirolor.code.utils.GsonUtil;
import com.ixredor.global.bean.User;
import com.ixredor.global.util.CacheUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixredor.lucky.app.MyApp;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.ixredor.lucky.page.main.MainActivity;
import com.ixredor.lucky.page.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import apiserver.ApiServer;
import me.yokeyword.fragmentation.ISupportFragment;

/**
 * Runs the app as a user does under Robolectric: the API replacement on a loopback port, the
 * launcher activity, waiting for answers, taps, and what a screen shows (its texts, a PNG).
 * Used by the start command (StartApp) and by the tests.
 */
public final class AppRun {
    private static ApiServer server;
    /**
     * Activities started here, destroyed by finishAll() so that none stays registered on EventBus.
     */
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    private AppRun() {
    }

    /**
     * Starts the API replacement once per sandbox and points the app's setting at it.
     */
    public static synchronized ApiServer server() throws IOException {
        if (server == null) {
            server = ApiServer.start(0);
        }
        // Each Robolectric sandbox (another @Config or graphics mode) has its own server.
        System.setProperty(MyApp.API_HOST_PROPERTY, server.origin());
        return server;
    }

    /**
     * Runs the main looper until the condition holds (requests answer on background threads).
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + " (latest toast: " + ShadowToast.getTextOfLatestToast() + ")");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Launcher to MainActivity: splash, the privacy dialog confirmed with its button when it
     * shows, then the MainActivity that splash starts, created and resumed.
     */
    public static MainActivity startToMain() {
        return startToMain(dialog -> { });
    }

    /**
     * As startToMain(), handing the privacy dialog, when it shows, to beforeConsent first.
     */
    public static MainActivity startToMain(Consumer<Dialog> beforeConsent) {
        ActivityController<SplashActivity> splash = launch(Robolectric.buildActivity(SplashActivity.class));
        waitFor("splash to reach main", () -> privacyDialog() != null
                || shadowOf(splash.get()).peekNextStartedActivity() != null);
        if (shadowOf(splash.get()).peekNextStartedActivity() == null) {
            beforeConsent.accept(privacyDialog());
            tap(privacyDialog().findViewById(R.id.btn_confirm));
            waitFor("main after consent", () -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        }
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        // Splash finished itself: destroyed as the system would, it leaves EventBus.
        splash.pause().stop().destroy();
        STARTED.remove(splash);
        MainActivity main = launch(Robolectric.buildActivity(MainActivity.class, next)).get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Logs a phone number in as the login page does (SMS code from the server's console) and
     * caches the user as the login page does.
     */
    public static User login(String phone) {
        String messageId = call("/message/sendMessageCode", "phoneNumber", phone).get("data").getAsString();
        JsonObject answer = call("/person/registerAndLogin", "phone", phone, "messageId", messageId,
                "code", server.lastSmsCode(phone));
        User user = GsonUtil.getGson().fromJson(answer.get("data"), User.class);
        CacheUtil.cacheUser(user);
        return user;
    }

    /**
     * Asks the API replacement through the app's RestClient, as the cached user, as another page,
     * a back office or an earlier step would; returns the answer's envelope (code, msg, data).
     */
    public static JsonObject call(String path, Object... params) {
        String[] body = new String[1];
        RestClientBuilder builder = RestClient.builder().url("https://www.shop.example/" + path);
        for (int i = 0; i < params.length; i += 2) {
            builder.param((String) params[i], params[i + 1]);
        }
        builder.callback(new IResponseCallBack() {
            @Override
            public void onResponse(String text) {
                body[0] = text;
            }

            @Override
            public void onFail(int code, String msg) {
                throw new AssertionError(msg);
            }
        }).build().post();
        waitFor(path, () -> body[0] != null);
        return JsonParser.parseString(body[0]).getAsJsonObject();
    }

    /**
     * The page on top of an activity's fragment stack (the one the user sees).
     */
    public static Fragment topFragment(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof ISupportFragment && !fragments.get(i).isHidden()) {
                return fragments.get(i);
            }
        }
        return null;
    }

    /**
     * Drags the list down (refresh) or up (load more) with a finger and waits until the indicator
     * has closed.
     */
    public static void pull(SmartRefreshLayout srl, boolean more) {
        AppRun.waitFor("the list at rest", () -> idled() && srl.getState() == RefreshState.None);
        RefreshState busy = more ? RefreshState.Loading : RefreshState.Refreshing;
        boolean[] seen = new boolean[1];
        float x = srl.getWidth() / 2f;
        float from = more ? srl.getHeight() - 10 : 10;
        float by = more ? -800 : 800;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, x, from + by * Math.min(i, 10) / 10, 0));
            seen[0] |= srl.getState() == busy;
        }
        AppRun.waitFor("the request and its answer", () -> idled() && (seen[0] |= srl.getState() == busy) && srl.getState() == RefreshState.None);
    }

    /**
     * Taps a view with a finger at its centre on its window, as a user does; fails when the view
     * does not lie wholly inside its window or its label does not fit on one line.
     */
    public static void tap(View view) {
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Rect rect = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
        if (rect.isEmpty() || !new Rect(0, 0, root.getWidth(), root.getHeight()).contains(rect)
                || view instanceof TextView && ((TextView) view).getLineCount() != 1) {
            throw new AssertionError("a user can't reach or read " + view + " at " + rect);
        }
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, rect.exactCenterX(), rect.exactCenterY(), 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, rect.exactCenterX(), rect.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static boolean idled() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return true;
    }

    /**
     * Creates, starts and resumes an activity, kept for finishAll().
     */
    public static <T extends Activity> ActivityController<T> launch(ActivityController<T> controller) {
        STARTED.add(controller);
        return controller.setup();
    }

    /**
     * Destroys every activity launch() started.
     */
    public static void finishAll() {
        for (ActivityController<?> controller : STARTED) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already destroyed
            }
        }
        STARTED.clear();
    }

    /**
     * The privacy dialog while it shows, else null.
     */
    public static Dialog privacyDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_confirm) != null ? dialog : null;
    }

    /**
     * The texts of the shown TextViews under a view, in order.
     */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts, false);
        return texts;
    }

    /**
     * As visibleTexts, leaving out the views that lie outside the screen.
     */
    public static List<String> onScreenTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts, true);
        return texts;
    }

    private static void collect(View view, List<String> texts, boolean onScreen) {
        if (!view.isShown() || onScreen && !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts, onScreen);
            }
        }
    }

    /**
     * Draws a window's views into target/NAME.png (needs GraphicsMode NATIVE).
     */
    public static File savePng(View root, String name) throws IOException {
        int width = root.getWidth() > 0 ? root.getWidth() : 720;
        int height = root.getHeight() > 0 ? root.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static View content(Activity activity) {
        return activity.getWindow().getDecorView();
    }
}
