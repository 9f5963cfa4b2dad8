/*
 * what=0 only closes the current dialog. Any other value sets pendingState back to 0 and reloads
 * detailUrl, so FamilyWebViewClient can start its query again when the page finishes.
 */
package com.raldara.ms.ui.service;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.view.DialogUtil;

final class FamilyUrlHandler extends Handler {
	final AndFamilyEndActivity activity;

	FamilyUrlHandler(AndFamilyEndActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int code = msg.what;
		if (code == 0) {
			DialogUtil.dismissDialog();
		} else {
			activity.pendingState = 0;
			activity.webView.loadUrl(activity.detailUrl);
		}
	}
}
