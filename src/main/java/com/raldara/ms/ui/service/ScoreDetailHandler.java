/*
 * Reacts to score-detail load results. what 1 hides the loading view and builds the detail view.
 * what 2 hides it and shows a text dialog whose button listener is a ClearAndFinishListener built
 * from this handler.
 */
package com.raldara.ms.ui.service;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.view.DialogUtil;

final class ScoreDetailHandler extends Handler {
	final ScoreDetailActivity activity;

	ScoreDetailHandler(ScoreDetailActivity activity) {
		super();
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		String errorMsg = null;     //错误信息
		// errorMsg stays null unless what is 2 and obj is a String, so the dialog can show a null
		// message.
		if(msg.what == 2 && msg.obj instanceof String) {
			errorMsg = (String)msg.obj;     
		}
		switch (msg.what) {
		case 1:
			this.activity.hideLoading();
			this.activity.buildDetailView();
			break;
		case 2:
			this.activity.hideLoading();
			DialogUtil.showTextDialog(this.activity, "积分商品详情", errorMsg, "确定", new ClearAndFinishListener(this), null, null);
			break;
		}
	}
}
