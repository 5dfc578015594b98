package com.ixredor.lucky;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixredor.lucky.page.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not part of the test suite): starts the API replacement, launches
 * the manifest's launcher activity with its application, agrees to the privacy dialog as a user
 * does, and saves each screen it reaches as target/NAME.png with its visible texts printed.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @BeforeClass
    public static void startServer() throws Exception {
        // Before the application is created: MyApp reads the server setting in onCreate.
        System.out.println("API replacement at " + AppRun.server().origin());
    }

    @Test
    public void start() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        MainActivity main = AppRun.startToMain(dialog -> show("privacy-dialog", dialog.getWindow().getDecorView()));
        View guideConfirm = main.findViewById(R.id.btnConfirm);
        if (guideConfirm != null && guideConfirm.isShown()) {
            show("usage-guide", AppRun.content(main));
            guideConfirm.performClick();
        }
        RecyclerView goods = main.findViewById(R.id.rcv);
        AppRun.waitFor("home goods", () -> goods.getChildCount() > 0);
        AppRun.waitFor("the goods pictures", () -> picturesShown(goods));
        show("main-page", AppRun.content(main));
    }

    /**
     * Whether every goods picture on screen has been loaded into its card.
     */
    private static boolean picturesShown(RecyclerView goods) {
        int shown = 0;
        for (int i = 0; i < goods.getChildCount(); i++) {
            ImageView picture = goods.getChildAt(i).findViewById(R.id.imv);
            if (picture != null && picture.getGlobalVisibleRect(new Rect())) {
                if (picture.getDrawable() == null) {
                    return false;
                }
                shown++;
            }
        }
        return shown > 0;
    }

    private static void show(String name, View root) {
        try {
            System.out.println("== " + name + " -> " + AppRun.savePng(root, name).getAbsolutePath());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        for (String text : AppRun.onScreenTexts(root)) {
            System.out.println("   " + text);
        }
    }
}
