/*
 * Broadcast receiver that, for every broadcast it receives, creates a WeChat API object for the
 * given context and registers this app with WeChat under a fixed app ID.
 */
package com.raldara.ms.ui.openshare.bean.wx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 
 * 文件 : AppRegister.java<br>
 * 描述 : 微信 第三方的动态注册 <br>
 */
public class AppRegister extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);

		// 将该app注册到微信
		msgApi.registerApp("YOUR_WX_APP_ID");
	}
}
