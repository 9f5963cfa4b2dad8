/*
 * Receives callbacks from the WeChat SDK. onCreate creates and registers the API once, then passes
 * the launching intent to handleIntent, which calls back onReq or onResp on this activity.
 * Requests are only logged. A successful response broadcasts ACTION_SHARE_SUCCESS carrying
 * ShareActivity.wxShareInfo, and every path finishes the activity.
 */
package com.raldara.ms.ui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.raldara.ms.ui.openshare.ShareActivity;
import com.raldara.ms.ui.util.FileLogger;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信
 *
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
	IWXAPI api;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FileLogger.debug("WXEntryActivity", "onCreate");
		if (api == null) {
			api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
			api.registerApp("WX_APP_ID_PLACEHOLDER");
		}
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
		FileLogger.info("WXEntryActivity", "onReq");
		this.finish();

	}
	@Override
	public void onResp(BaseResp resp) {
		// Only ERR_OK sends the broadcast; cancel, denied and any other code just fall through to
		// finish.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			Intent intent = new Intent("ACTION_SHARE_SUCCESS");
			intent.putExtra("shareInfo", ShareActivity.wxShareInfo);	
			sendBroadcast(intent);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			break;
		default:
			break;
		}
		this.finish();

	}
}
