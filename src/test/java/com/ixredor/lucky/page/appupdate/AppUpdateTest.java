/*
 * Exercises the update flow against a test server whose reported client version code is raised
 * from 1 to 2 for the update cases and put back in a finally block, so other tests see no update.
 * At start, the splash shows the update dialog. After the download, the APK is on disk and the
 * install goes through the unknown-sources settings page, and closing the dialog then leads on to
 * MainActivity. From About, a manual check either toasts that the app is current or, with an
 * update waiting, goes through the same permission page.
 */
package com.ixredor.lucky.page.appupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirolor.code.utils.SharedPreUtils;
import com.ixredor.lucky.AppRun;
import com.ixredor.lucky.AppTestCase;
import com.ixredor.lucky.R;
import com.ixredor.lucky.page.main.MainActivity;
import com.ixredor.lucky.page.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The update offered at start is downloaded and installed; About's manual check.
 * Native graphics, so that the dialogs lay their texts out as a device does.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppUpdateTest extends AppTestCase {

    @Test
    public void aNewerVersionIsDownloadedAndInstalledAtStart() {
        server.setClientVersionCode(2);
        try {
            SplashActivity splash = AppRun.launch(Robolectric.buildActivity(SplashActivity.class)).get();
            AppRun.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
            AppUpdateDialog dialog = (AppUpdateDialog) ShadowDialog.getLatestDialog();
            assertTrue(((TextView) dialog.findViewById(R.id.tvContent)).getText().toString().startsWith("版本 2"));
            AppRun.tap(dialog.findViewById(R.id.btnUpdate));
            // The installer's path begins with the next started activity, so one showing up means
            // the download has ended; the full progress bar and the file below confirm it.
            AppRun.waitFor("the install", () -> shadowOf(splash).peekNextStartedActivity() != null);
            assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.progressBar)).getProgress());
            assertTrue(new File(splash.getFilesDir(), "lucky-2.apk").isFile());
            // The splash has no install permission at this point, so the first thing started is
            // the settings page handled by grantOnSettingsPage.
            Intent install = grantOnSettingsPage(splash);
            assertEquals("application/vnd.android.package-archive", install.getType());
            // Once the install has been started, closing the dialog lets the splash carry on to
            // the main page, the next activity it starts.
            dialog.findViewById(R.id.imvClose).performClick();
            AppRun.waitFor("main", () -> shadowOf(splash).peekNextStartedActivity() != null);
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.setClientVersionCode(1);
        }
    }

    @Test
    public void aboutsCheckSaysTheAppIsUpToDate() {
        MainActivity main = openAbout();
        main.findViewById(R.id.vgCheckUpdate).performClick();
        AppRun.waitFor("the answer", () -> "当前是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anUpdateFromAboutIsInstalledByTheMainPage() {
        // The prompt at start was closed a moment ago, so only About offers the update.
        SharedPreUtils.setLong("LastCancelCheckUpdateTime", System.currentTimeMillis());
        server.setClientVersionCode(2);
        try {
            MainActivity main = openAbout();
            // Denying the permission before the check makes the update tap open the settings page
            // rather than the installer.
            shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(false);
            main.findViewById(R.id.vgCheckUpdate).performClick();
            AppRun.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
            AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnUpdate));
            AppRun.waitFor("the permission page", () -> shadowOf(main).peekNextStartedActivity() != null);
            // The installer intent's data path points at the downloaded file, checked here by its
            // name.
            assertTrue(grantOnSettingsPage(main).getData().getPath().endsWith("lucky-2.apk"));
        } finally {
            server.setClientVersionCode(1);
        }
    }

    /**
     * Without the unknown-sources permission its settings page opens; granted there, the
     * installer starts on return.
     */
    private static Intent grantOnSettingsPage(Activity activity) {
        // The first started activity must be the settings page; granting the permission and then
        // delivering RESULT_OK for that same intent makes the activity start the installer, read
        // as the following started activity.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        return install;
    }

    private static MainActivity openAbout() {
        MainActivity main = AppRun.startToMain();
        main.findViewById(R.id.tvMine).performClick();
        main.findViewById(R.id.vgSetting).performClick();
        // Settings and About are opened by clicks and may appear later, so each step waits until
        // the next entry view can be found before clicking it.
        AppRun.waitFor("settings", () -> main.findViewById(R.id.vgAbout) != null);
        main.findViewById(R.id.vgAbout).performClick();
        AppRun.waitFor("about", () -> main.findViewById(R.id.vgCheckUpdate) != null);
        return main;
    }
}
