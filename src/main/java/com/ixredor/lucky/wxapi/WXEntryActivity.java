/*
 * Receives results from the WeChat SDK. onCreate builds the API object and passes it the launching
 * intent, and onNewIntent passes any later intent. handleIntent then calls onReq or onResp on this
 * activity. Both callbacks call finish, so the activity closes after one callback; an exception
 * while handling the launching intent is only printed. onResp turns the error code into a string
 * resource and shows it with the response type in a toast. Four response kinds also get a second
 * toast listing their fields.
 */
package com.ixredor.lucky.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ixredor.lucky.R;

import java.lang.ref.WeakReference;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	
	/**
	 * Created in onCreate and reused by onNewIntent, so intents arriving later go to the same API
	 * object.
	 */
	private IWXAPI api;
	private static String TAG = "MicroMsg.WXEntryActivity";
	
	private MyHandler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		handler = new MyHandler(this);
		try {
			Intent intent = getIntent();
			api.handleIntent(intent, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return this newest intent rather
		// than the one that started the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}
	
	@Override
	public void onReq(BaseReq req) {
		// Any incoming request closes the activity without further handling.
		req.getType();

		finish();
	}
	
	@Override
	public void onResp(BaseResp resp) {
		// The switch overwrites this in every branch, including default, so a resource id is
		// always chosen; for example, a user cancel selects errcode_cancel.
		int result = 0;
		
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			result = R.string.errcode_unsupported;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}
		
		Toast.makeText(this, getString(result)+", type="+resp.getType(), Toast.LENGTH_SHORT).show();
		
		// Each cast follows a check of the response type, so a response is only cast to the
		// subclass that matches it.
		if (resp.getType()==ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE) {
			SubscribeMessage.Resp subscribeMessageResp = (SubscribeMessage.Resp) resp;
			Toast.makeText(this, String.format("openid=%s\ntemplate_id=%s\nscene=%d\naction=%s\nreserved=%s",subscribeMessageResp.openId,subscribeMessageResp.templateID,subscribeMessageResp.scene,subscribeMessageResp.action,subscribeMessageResp.reserved), Toast.LENGTH_LONG).show();
		}
		if (resp.getType()==ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
			WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
			Toast.makeText(this, String.format("openid=%s\nextMsg=%s\nerrStr=%s",launchMiniProgramResp.openId,launchMiniProgramResp.extMsg,launchMiniProgramResp.errStr), Toast.LENGTH_LONG).show();
		}
		if (resp.getType()==ConstantsAPI.COMMAND_OPEN_BUSINESS_VIEW) {
			WXOpenBusinessView.Resp openBusinessViewResp = (WXOpenBusinessView.Resp) resp;
			Toast.makeText(this, String.format("openid=%s\nextMsg=%s\nerrStr=%s\nbusinessType=%s",openBusinessViewResp.openId,openBusinessViewResp.extMsg,openBusinessViewResp.errStr,openBusinessViewResp.businessType), Toast.LENGTH_LONG).show();
		}
		if(resp.getType()==ConstantsAPI.COMMAND_OPEN_BUSINESS_WEBVIEW){
			WXOpenBusinessWebview.Resp response = (WXOpenBusinessWebview.Resp)resp;
			Toast.makeText(this, String.format("businessType=%d\nresultInfo=%s\nret=%d",response.businessType,response.resultInfo,response.errCode), Toast.LENGTH_LONG).show();
		}
		finish();
	}

	/**
	 * Being a static nested class that holds the activity only through a WeakReference, a queued
	 * message does not keep a finished activity alive.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<WXEntryActivity> wxEntryActivityWeakReference;

		public MyHandler(WXEntryActivity wxEntryActivity) {
			wxEntryActivityWeakReference = new WeakReference<WXEntryActivity>(wxEntryActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			// Message handling only logs the message's what value.
			Log.d(TAG, "handleMessage: tag = "+msg.what);
		}
	}
}
