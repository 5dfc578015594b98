package com.ixredor.lucky.page.main;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.ixredor.cps.page.ClipboardGoodsDialog;
import com.ixredor.cps.page.goodsdetail.jd.JdGoodsDetailFragment;
import com.ixredor.lucky.AppRun;
import com.ixredor.lucky.AppTestCase;
import com.ixredor.lucky.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

/**
 * Goods text copied to the clipboard is shown in ClipboardGoodsDialog when the main page
 * comes to the front (opened, back from another app, or a page over it closed), and its detail button opens the goods page.
 * Native graphics, so that the dialogs lay their texts out as a device does.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainFragmentTest extends AppTestCase {

    private static void copy(Context context, String text) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", text));
    }

    private static Dialog goodsDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof ClipboardGoodsDialog && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void copiedGoodsShowWhenTheMainPageComesToTheFront() {
        // copied in another app before opening this one
        copy(RuntimeEnvironment.getApplication(), "京东好物 https://item.jd.com/100020304050.html 快来买");
        MainActivity main = AppRun.startToMain();
        AppRun.waitFor("JD goods dialog", () -> goodsDialog() != null);
        assertTrue(AppRun.visibleTexts(goodsDialog().getWindow().getDecorView()).containsAll(List.of("京造 保温饭盒 三层", "京东", "49", "10.0元券", "2.45")));
        goodsDialog().findViewById(R.id.imvClose).performClick();
        assertNull(goodsDialog());

        // copied in another app, then back to this one
        copy(main, "纯棉短袖T恤 男女同款");
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
        AppRun.waitFor("Taobao goods dialog", () -> goodsDialog() != null);
        goodsDialog().findViewById(R.id.imvClose).performClick();

        // copied on a page over the main page, then back to the main page
        main.findViewById(R.id.vgSearch).performClick();
        copy(main, "https://item.jd.com/100012043978.html");
        main.findViewById(R.id.imvBack).performClick();
        AppRun.waitFor("JD goods dialog", () -> goodsDialog() != null);
        AppRun.tap(goodsDialog().findViewById(R.id.btnDetail));
        assertNull(goodsDialog());
        AppRun.waitFor("JD detail", () -> AppRun.topFragment(main) instanceof JdGoodsDetailFragment);
        assertTrue(AppRun.visibleTexts(AppRun.content(main)).containsAll(List.of("京造 不锈钢保温杯 500ml", "京东京造官方旗舰店", "69")));
    }
}
