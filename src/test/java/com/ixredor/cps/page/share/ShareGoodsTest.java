/*
 * Opens a goods item's share page from the home list through its JD detail page and checks the
 * share flow. The list on that page holds a text row and then one row per image, and a click
 * toggles a row's selection. Sharing with nothing selected shows a toast; sharing with rows
 * selected copies the text to the clipboard and saves the images. The image is saved off the
 * click, so the first test waits on a ShareGoodsFragment log line before it checks the file. The
 * second test selects only an image that fails to load and waits for the failure toast.
 */
package com.ixredor.cps.page.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixredor.cps.page.goodsdetail.jd.JdGoodsDetailFragment;
import com.ixredor.lucky.AppRun;
import com.ixredor.lucky.AppTestCase;
import com.ixredor.lucky.R;
import com.ixredor.lucky.page.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Sharing a goods item copies its text (with the promotion link) and saves its images
 * (decoded for the gallery, so with native graphics); a picture that fails to load is reported.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareGoodsTest extends AppTestCase {

    @Test
    public void shareCopiesTheTextAndSavesTheSelectedImage() {
        AppRun.login("13900002003");
        MainActivity main = AppRun.startToMain();
        View page = openSharePage(main, 0);

        // The share page shows the rebate amount with its currency suffix.
        assertEquals("3.45元", ((TextView) page.findViewById(R.id.tvMoney)).getText().toString());
        RecyclerView rows = page.findViewById(R.id.rcv);
        // Three rows means row 0 is the text and rows 1 and 2 are the images.
        assertEquals("the text and the two images", 3, rows.getAdapter().getItemCount());
        String text = ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvContent)).getText().toString();
        // The text starts with the title, the original price and the final price, each on its own
        // line.
        assertTrue(text, text.startsWith("京造 不锈钢保温杯 500ml\n【原价】89.0元\n【到手价】69元\n"));
        // The order link points at the test server's origin under /s/.
        assertTrue(text, text.contains("下单链接: " + server.origin() + "/s/"));

        // the text and the first image start selected: unselect both
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        page.findViewById(R.id.btnShare).performClick();
        // With both default selections cleared, nothing is left to share.
        assertEquals("请选择要分享的内容", ShadowToast.getTextOfLatestToast());

        // Clicking the same two rows again selects them back.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Granted before the click, since saving the image asks for storage write permission.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.findViewById(R.id.btnShare).performClick();
        // The latest dialog is the tip shown after sharing.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("已复制文本内容到剪切板，已保存图片到本地，可以去手动发送给你的朋友啦",
                ((TextView) tip.findViewById(R.id.tvTipMessage)).getText().toString());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text equals the text row exactly.
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The test expects the saved image at this fixed path under the app's files directory.
        File saved = new File(main.getFilesDir(), "goodsPic/temp.png");
        // the worker saves the image and adds it to the gallery
        AppRun.waitFor("image saved", () -> ShadowLog.getLogsForTag("ShareGoodsFragment").stream()
                .anyMatch(log -> log.msg.equals("saveSuccess: ")));
        // A non-empty file shows that the image was written.
        assertTrue(saved.length() > 0);
    }

    @Test
    public void anImageThatFailsToLoadIsReported() {
        AppRun.login("13900002004");
        MainActivity main = AppRun.startToMain();
        // the earphone, whose second picture fails to load
        View page = openSharePage(main, 2);
        RecyclerView rows = page.findViewById(R.id.rcv);
        // Row 1 starts selected, so this click clears it; the click on row 2 selects the second
        // image. The text and the failing image stay selected.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.findViewById(R.id.btnShare).performClick();
        // The failure is reported by a toast that comes later, so the test polls for it.
        AppRun.waitFor("the failure toast", () -> "图片保存到相册失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the share page of the home list's goods at a position, through its JD detail page. */
    private static View openSharePage(MainActivity main, int goods) {
        RecyclerView home = main.findViewById(R.id.rcv);
        AppRun.waitFor("home goods", () -> home.findViewHolderForAdapterPosition(goods) != null);
        // Rows are clicked only after the wait shows they are laid out.
        home.findViewHolderForAdapterPosition(goods).itemView.performClick();
        AppRun.waitFor("JD detail", () -> AppRun.topFragment(main) instanceof JdGoodsDetailFragment);
        // The share button is looked up in the activity once the JD detail page is on top.
        main.findViewById(R.id.btnShare).performClick();
        AppRun.waitFor("share page", () -> AppRun.topFragment(main) instanceof ShareGoodsFragment);
        return AppRun.topFragment(main).getView();
    }
}
