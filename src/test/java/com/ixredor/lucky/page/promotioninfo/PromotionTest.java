/*
 * Walks from the Mine tab to the promotion materials list through openMaterial. That helper logs
 * in a fixed user, stores MainActivity in the main field and taps the material button with the
 * given title. The poster test first refuses storage and expects no file and no toast. It then
 * grants storage, taps save and leaves the page at once, expecting the file in the app's files dir
 * and a 保存成功 toast. The copy test checks that the invitation link carries the user's id and that
 * tapping the WeChat row puts lucky_service on the clipboard.
 */
package com.ixredor.lucky.page.promotioninfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixredor.global.bean.User;
import com.ixredor.lucky.AppRun;
import com.ixredor.lucky.AppTestCase;
import com.ixredor.lucky.R;
import com.ixredor.lucky.page.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/**
 * The promotion materials (one button each), saving the invitation poster, and the
 * promotion copy with the service WeChat id that a tap copies. Native graphics: saving the poster
 * decodes the PNG into the media store, which the legacy graphics cannot.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PromotionTest extends AppTestCase {
    /**
     * Both storage permissions, in the same order as the grant results array passed with them
     * below.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void thePosterIsSavedOnceStorageIsAllowed() {
        openMaterial("邀请海报");
        AppRun.waitFor("poster", () -> AppRun.topFragment(main) instanceof PosterFragment);
        Fragment poster = AppRun.topFragment(main);
        assertTrue(AppRun.visibleTexts(poster.getView()).contains("扫码下载，购物领返利"));
        ImageView qr = poster.getView().findViewById(R.id.imvQrCode);
        // The QR bitmap is expected to be 400 pixels wide, so changing the size the page generates
        // breaks this check.
        assertEquals(400, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
        // The file is expected here, relative to the app's files dir. It is checked for absence
        // after the refusal and for content after the grant.
        File saved = new File(main.getFilesDir(), "poster/testPost.png");

        // Storage refused: nothing is saved and nothing is said.
        poster.getView().findViewById(R.id.btnSave).performClick();
        // The request code is taken from the last permission request the activity made, so the
        // denial is routed back to the request the save tap started.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AppRun.waitFor("the refusal handled", () -> true);
        assertFalse(saved.exists());
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // With both permissions granted on the application shadow, the second save tap is expected
        // to save without another result being delivered.
        shadowOf(main.getApplication()).grantPermissions(STORAGE);
        // Looked up first, so the back tap follows the save tap with nothing in between.
        View back = poster.getView().findViewById(R.id.toolBarLeftBtn);
        poster.getView().findViewById(R.id.btnSave).performClick();
        // the user leaves the page at once; the poster is still saved
        back.performClick();
        // Checked right after the back tap and before any wait, so the save must carry on after
        // the poster fragment is no longer on top.
        assertTrue(AppRun.topFragment(main) instanceof PromotionInfoFragment);
        AppRun.waitFor("saved", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // length() gives 0 for a missing file, so this check also covers that the file exists.
        assertTrue(saved.length() > 0);
    }

    @Test
    public void theCopyShowsTheLinkAndATapCopiesTheServiceWeChatId() {
        User user = openMaterial("邀请文案");
        AppRun.waitFor("promotion copy", () -> AppRun.topFragment(main) instanceof PromotionDetailFragment);
        Fragment detail = AppRun.topFragment(main);
        String text = ((TextView) detail.getView().findViewById(R.id.tvText)).getText().toString();
        // The text is passed as the failure message so a mismatch shows the whole copy. Only its
        // ending, the registration link with the inviter id, is fixed.
        assertTrue(text, text.endsWith("注册链接：" + server.origin() + "/page/share.html?inviter=" + user.getId()));
        // The copy may be shown before the service id, so the id is waited for on its own.
        AppRun.waitFor("service id", () -> AppRun.visibleTexts(detail.getView()).contains("lucky_service"));

        detail.getView().findViewById(R.id.vgWeChat).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("lucky_service", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Assigned by openMaterial and read inside the waitFor lambdas of both tests, so it must be
     * set before those waits run.
     */
    private MainActivity main;

    /** Mine → promotion materials → the button with this title; returns the logged-in user. */
    private User openMaterial(String title) {
        User user = AppRun.login("13900004004");
        main = AppRun.startToMain();
        main.findViewById(R.id.tvMine).performClick();
        main.findViewById(R.id.vgPromotion).performClick();
        AppRun.waitFor("materials", () -> AppRun.topFragment(main) instanceof PromotionInfoFragment);
        RecyclerView rcv = AppRun.topFragment(main).getView().findViewById(R.id.rcv);
        // Waits for exactly two bound rows; any other number of materials leaves this wait unmet.
        AppRun.waitFor("two buttons", () -> rcv.getChildCount() == 2);
        List<String> titles = AppRun.visibleTexts(rcv);
        assertEquals(List.of("邀请海报", "邀请文案"), titles);
        // The assertion above fixes one visible text per row, so indexOf gives the row position: 0
        // for 邀请海报 and 1 for 邀请文案.
        rcv.getChildAt(titles.indexOf(title)).findViewById(R.id.btn).performClick();
        return user;
    }
}
