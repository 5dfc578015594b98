package com.ixredor.lucky.wxapi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.ixredor.lucky.AppRun;
import com.ixredor.lucky.AppTestCase;
import com.ixredor.lucky.R;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * WeChat's answer to the mini-program launch comes back to WXEntryActivity, which tells the
 * result and finishes. The intent is made by the OpenSDK's own message channel as WeChat sends it
 * (handleIntent checks the token and the checksum, not WeChat's signature).
 */
public class WXEntryTest extends AppTestCase {

    @Test
    public void theMiniProgramAnswerIsToldAndTheEntryFinishes() {
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.extMsg = "order-42";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        Application app = RuntimeEnvironment.getApplication();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        Intent fromWeChat = shadowOf(app).getNextStartedActivity();

        WXEntryActivity entry = AppRun.launch(Robolectric.buildActivity(WXEntryActivity.class, fromWeChat)).get();
        assertTrue(ShadowToast.showedToast(app.getString(R.string.errcode_success) + ", type=19"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("extMsg=order-42"));
        assertTrue(entry.isFinishing());
    }
}
