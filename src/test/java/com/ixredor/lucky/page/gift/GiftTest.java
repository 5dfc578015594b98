/*
 * Logs in a fixed phone number, opens the gift page from Mine and redeems two codes from the
 * server data, checking each answer as either a tip dialog or a toast. After the second success,
 * the tip's confirm button opens the code list. Its tabs are walked one by one, and each status
 * page is found among the list's child fragments by its status argument. The test then checks
 * status labels, that the QR icon shows only on the unused coupon, and that the QR bitmap is as
 * wide as a dimension resource.
 */
package com.ixredor.lucky.page.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixredor.lucky.AppRun;
import com.ixredor.lucky.AppTestCase;
import com.ixredor.lucky.R;
import com.ixredor.lucky.page.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Redeem gift codes (a code goes once), list them by status, show a coupon's QR code.
 * Uses the data's codes CASH500 and GIFT2024A (the server lets a code be redeemed once per JVM).
 */
public class GiftTest extends AppTestCase {

    @Test
    public void redeemsCodesOnceListsThemByStatusAndShowsTheCouponQr() {
        AppRun.login("13900004001");
        MainActivity main = AppRun.startToMain();
        main.findViewById(R.id.tvMine).performClick();
        main.findViewById(R.id.vgGift).performClick();
        AppRun.waitFor("gift page", () -> AppRun.topFragment(main) instanceof GiftFragment);

        main.findViewById(R.id.btnSave).performClick();
        // An empty code is refused before any request, with a toast and no dialog.
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());

        redeem(main, "CASH500");
        assertEquals("5元现金红包\n领取成功", tipMessage());
        // Cancel on the tip closes the gift page and returns to Mine, so the page is opened again
        // before the next code.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnTipCancel).performClick();
        AppRun.waitFor("back on mine", () -> !(AppRun.topFragment(main) instanceof GiftFragment));

        main.findViewById(R.id.vgGift).performClick();
        AppRun.waitFor("gift page", () -> AppRun.topFragment(main) instanceof GiftFragment);
        redeem(main, "CASH500");
        assertEquals("该福利码已被领取", ShadowToast.getTextOfLatestToast());
        // The lowercase form of GIFT2024A still succeeds, as the tip text below shows.
        redeem(main, "gift2024a");
        assertEquals("满50减10商品券\n领取成功", tipMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnTipConfirm).performClick();
        AppRun.waitFor("code list", () -> AppRun.topFragment(main) instanceof MyGiftCodeMainFragment);
        MyGiftCodeMainFragment list = (MyGiftCodeMainFragment) AppRun.topFragment(main);

        // Tab 0 lists both codes, the coupon above the cash code; rowsOf returns null until the
        // page has loaded, which keeps the wait going.
        AppRun.waitFor("all rows", () -> List.of("满50减10商品券", "5元现金红包").equals(rowsOf(list, 0)));
        RecyclerView tabs = list.getView().findViewById(R.id.rcvTab);
        String[] expected = {"满50减10商品券", "5元现金红包", null};
        // Tabs 1 to 3 are unused, used and expired; expected[tab - 1] holds the single row each
        // should show, and null stands for an empty page, so the expired tab must list nothing.
        for (int tab = 1; tab <= 3; tab++) {
            assertEquals(tabName(tab), ((TextView) tabs.getChildAt(tab).findViewById(R.id.tvType)).getText().toString());
            tabs.getChildAt(tab).performClick();
            // The lambda below needs an effectively final copy of the loop variable.
            int index = tab;
            List<String> rows = expected[tab - 1] == null ? List.of() : List.of(expected[tab - 1]);
            AppRun.waitFor(tabName(tab) + " rows", () -> rows.equals(rowsOf(list, index)));
        }

        // The used cash code has no QR icon; the coupon's icon opens its QR code.
        RecyclerView all = page(list, 0).getView().findViewById(R.id.rcv);
        assertEquals("已使用", ((TextView) all.getChildAt(1).findViewById(R.id.tvStatus)).getText());
        assertTrue(!all.getChildAt(1).findViewById(R.id.imageView).isShown());
        assertEquals("未使用", ((TextView) all.getChildAt(0).findViewById(R.id.tvStatus)).getText());
        all.getChildAt(0).findViewById(R.id.imageView).performClick();
        AppRun.waitFor("QR dialog", () -> ShadowDialog.getLatestDialog() instanceof GiftQrCodeDialog);
        Dialog qr = ShadowDialog.getLatestDialog();
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        assertEquals((int) main.getResources().getDimension(R.dimen.qb_px_290), bitmap.getWidth());
        qr.findViewById(R.id.btn_cancel).performClick();
        assertTrue(!qr.isShowing());
    }

    private static void redeem(MainActivity main, String code) {
        // Clearing earlier toasts lets the wait below tell this code's answer from the previous
        // one.
        ShadowToast.reset();
        ((EditText) main.findViewById(R.id.edtGiftCode)).setText(code);
        main.findViewById(R.id.btnSave).performClick();
        AppRun.waitFor("redeem answer", () -> tipMessage() != null || ShadowToast.getTextOfLatestToast() != null);
    }

    private static String tipMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing counts, so a closed tip is not read again; a
        // toast-only answer yields null here.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tvTipMessage);
        return message == null ? null : message.getText().toString();
    }

    private static String tabName(int tab) {
        // Index 0 is the all tab; the loop above compares tabs 1 to 3 with these labels.
        return new String[]{"全部", "未使用", "已使用", "已过期"}[tab];
    }

    private static Fragment page(MyGiftCodeMainFragment list, int tab) {
        for (Fragment page : list.getChildFragmentManager().getFragments()) {
            // Maps tab to status by declaration order, so tab 2 is GiftCodeStatus.values()[2];
            // returns null when no page with that status has been created yet.
            if (page.getArguments().getSerializable("giftCodeStatus") == GiftCodeStatus.values()[tab]) {
                return page;
            }
        }
        return null;
    }

    /** The code names a status page shows, or null before it has loaded. */
    private static List<String> rowsOf(MyGiftCodeMainFragment list, int tab) {
        Fragment page = page(list, tab);
        // A page not yet created, without a view or not resumed gives null, which never equals an
        // expected list.
        if (page == null || page.getView() == null || !page.isResumed()) {
            return null;
        }
        RecyclerView rcv = page.getView().findViewById(R.id.rcv);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rcv.getChildCount(); i++) {
            TextView name = rcv.getChildAt(i).findViewById(R.id.tvName);
            // Rows without a name view are skipped, so only code names are collected.
            if (name != null) {
                rows.add(name.getText().toString());
            }
        }
        return rows;
    }
}
