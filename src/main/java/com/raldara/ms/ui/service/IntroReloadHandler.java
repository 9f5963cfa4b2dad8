/*
 * Main-thread handler for the intro screen: what 0 dismisses the loading dialog, and every other
 * code reloads the activity's detailUrl in its WebView.
 */
package com.raldara.ms.ui.service;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.view.DialogUtil;

final class IntroReloadHandler extends Handler {
	final AndFamilyIntroActivity activity;

	IntroReloadHandler(AndFamilyIntroActivity activity) {
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if(msg.what==0){
			DialogUtil.dismiss();
		}else{
			this.activity.webView.loadUrl(this.activity.detailUrl);					
		}
	}
}
