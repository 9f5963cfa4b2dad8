package com.raldara.ms.ui.service;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.view.DialogUtil;

/**
 * Message 1 ends loading with success; message 2 shows the error text in a dialog whose button
 * goes through RechargeErrorFinishClickListener.
 */
final class RechargeMessageHandler extends Handler {
	final RechargeActivity activity;

	RechargeMessageHandler(final RechargeActivity activity) {
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg) {

		// The text is only taken for message 2 with a String payload; otherwise it stays null and
		// the dialog shows "null".
		final String errorMsg = (msg.what == 2 && msg.obj instanceof String)?(String)msg.obj:null;
		switch (msg.what) {
		case 1:
			this.activity.hideLoading();
			this.activity.getStatusBarHeight();
			break;
		case 2:
			this.activity.hideLoading();
			//直接显示对话框
			DialogUtil.showDialog(
					this.activity,
					"缴费历史",
					""+errorMsg,
					"确定", new RechargeErrorFinishClickListener(this), null, null);
			break;
		default:
			break;
		}
	}
}
