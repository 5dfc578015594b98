/*
 * Each test starts the main page and works the home screen against the test server's data. It
 * switches the goods class, then checks that a refresh keeps that class and that loading more adds
 * nothing. Other tests open the notice and the recharge web page, and open a goods card's detail
 * page. The scan test walks the camera permission from refusal to a granted scan, whose result
 * comes back in a tip dialog. The field main is set at the start of each test and read by the
 * helpers, so they work only after startToMain has returned.
 */
package com.ixredor.lucky.page.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirolor.code.page.web.WebFragment;
import com.ixredor.cps.page.goodsdetail.taobao.TbGoodsDetailFragment;
import com.ixredor.global.zxing.CaptureActivity;
import com.ixredor.lucky.AppRun;
import com.ixredor.lucky.AppTestCase;
import com.ixredor.lucky.R;
import com.ixredor.lucky.page.NoticeFragment;
import com.ixredor.lucky.page.main.MainActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Goods by class, the notice, phone recharge, the QR scan,
 * and a goods card opening its detail page.
 */
public class HomeTest extends AppTestCase {
    private MainActivity main;

    private List<String> texts() {
        return AppRun.visibleTexts(AppRun.content(main));
    }

    private int goodsCount() {
        // Counts adapter items rather than child views, so rows not laid out still count.
        return ((RecyclerView) main.findViewById(R.id.rcv)).getAdapter().getItemCount();
    }

    private void tap(View row) {
        row.performClick();
        // The condition already holds, so nothing specific is awaited here; each caller checks the
        // outcome itself.
        AppRun.waitFor("a page or an answer", () -> true);
    }

    @Test
    public void classTabRefreshAndLoadMoreShowThatClassGoods() {
        main = AppRun.startToMain();
        AppRun.waitFor("精选 goods", () -> texts().contains("京造 不锈钢保温杯 500ml") && goodsCount() == 3);
        RecyclerView classes = main.findViewById(R.id.rcvClasses);
        // Position 1 in the class row is the 数码 class, whose two goods must replace the three 精选
        // ones.
        tap(classes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvName));
        AppRun.waitFor("数码 goods", () -> goodsCount() == 2 && texts().contains("手机支架 桌面折叠款"));
        assertFalse(texts().contains("京造 不锈钢保温杯 500ml"));

        SmartRefreshLayout srl = main.findViewById(R.id.srl);
        // A refresh must reload the same class, not fall back to 精选; the load more that follows
        // must leave the count at 2.
        AppRun.pull(srl, false);
        AppRun.waitFor("数码 kept after refresh", () -> goodsCount() == 2 && texts().contains("无线蓝牙耳机 降噪版"));
        AppRun.pull(srl, true);
        assertEquals("the last page adds nothing", 2, goodsCount());
    }

    @Test
    public void noticeBarOpensTheNotice() {
        main = AppRun.startToMain();
        AppRun.waitFor("notice bar", () -> main.findViewById(R.id.vgNotice).isShown());
        assertEquals("提现说明：每笔提现1个工作日内到账", ((TextView) main.findViewById(R.id.tvNotice)).getText().toString());
        tap(main.findViewById(R.id.vgNotice));
        assertTrue(AppRun.topFragment(main) instanceof NoticeFragment);
        assertTrue(texts().contains("提现申请提交后由客服处理，未处理前可以取消。"));
    }

    @Test
    public void phoneRechargeOpensTheServersPage() {
        main = AppRun.startToMain();
        AppRun.waitFor("recharge entry", () -> main.findViewById(R.id.vgPhoneRecharge).isShown());
        tap(main.findViewById(R.id.vgPhoneRecharge));
        AppRun.waitFor("web page", () -> AppRun.topFragment(main) instanceof WebFragment);
        WebFragment web = (WebFragment) AppRun.topFragment(main);
        assertEquals(server.origin() + "/page/recharge.html", shadowOf(web.getWebView()).getLastLoadedUrl());
    }

    /**
     * The scanner started for a result since the last call, or null.
     */
    private static Intent scanner(ShadowActivity activity) {
        Intent scan = null;
        // Drains every activity started for a result since the last call, keeping the last one
        // aimed at CaptureActivity; intents without a component are passed over, and draining
        // means the next call sees only newer starts.
        for (ShadowActivity.IntentForResult started; (started = activity.getNextStartedActivityForResult()) != null; ) {
            if (started.intent.getComponent() != null && started.intent.getComponent().getClassName().equals(CaptureActivity.class.getName())) {
                scan = started.intent;
            }
        }
        return scan;
    }

    @Test
    public void scannedCodeIsAnalysedByTheServer() {
        main = AppRun.startToMain();
        ShadowActivity activity = shadowOf(main);
        tap(main.findViewById(R.id.imvSaoYiSao));
        ShadowActivity.PermissionsRequest asked = activity.getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // The request is answered as denied, after which no scanner may have been started.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull("refused: no scanner", scanner(activity));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With the permission granted, this tap goes straight to the scanner without asking again.
        tap(main.findViewById(R.id.imvSaoYiSao));
        Intent scan = scanner(activity);
        // Fakes the scanner's answer as the extra "result"; the tip below must show that same
        // text.
        activity.receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "LUCKY-2024"));
        AppRun.waitFor("analysis", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvTipMessage) != null);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("二维码内容: LUCKY-2024", ((TextView) tip.findViewById(R.id.tvTipMessage)).getText().toString());
    }

    @Test
    public void goodsCardOpensItsDetail() {
        main = AppRun.startToMain();
        AppRun.waitFor("精选 goods", () -> goodsCount() == 3);
        RecyclerView rcv = main.findViewById(R.id.rcv);
        // Position 1 is the T-shirt card, whose shop, platform, price, coupon and sales must
        // appear on its detail page.
        tap(rcv.findViewHolderForAdapterPosition(1).itemView);
        AppRun.waitFor("detail", () -> AppRun.topFragment(main) instanceof TbGoodsDetailFragment);
        AppRun.waitFor("detail shown", () -> texts().contains("纯棉短袖T恤 男女同款"));
        assertTrue(texts().containsAll(List.of("棉麻时光旗舰店", "天猫", "¥49", "10元券", "已售5230")));
    }
}
