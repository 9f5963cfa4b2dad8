/*
 * Handles the add request's result on the handler's thread. It first dismisses the progress
 * dialog; then what 0 shows a two-button success dialog, and every other code goes to showError
 * with arg1 and the text.
 */
package com.raldara.ms.ui.service;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.view.DialogUtil;

final class AddFamilyResultHandler extends Handler {

	final AndFamilyAddVActivity activity;
	
	@Override
	public void handleMessage(Message msg) {
		String text = (String)msg.obj;
		DialogUtil.dismissDialog();
		switch(msg.what) {
		case 0: {
			// The first button is wired to the activity's addListener and the second to its
			// contactListener.
			DialogUtil.showTwoButtonDialog(activity, "\u63d0\u793a", "\u5c0a\u656c\u7684\u5ba2\u6237\uff0c\u60a8\u7684\u526f\u5361\u5df2\u7ecf\u6dfb\u52a0\u6210\u529f\u4e86\u3002\u526f\u5361\u5217\u8868\u66f4\u65b0\u9700\u8981\u7a0d\u50195-10\u79d2\u3002", "\u5173\u95ed", activity.addListener, "\u7ee7\u7eed\u6dfb\u52a0", activity.contactListener);
			break;
		}
		default: {
			activity.showError(msg.arg1, text);
			break;
		}
		}
	}
	
	AddFamilyResultHandler(AndFamilyAddVActivity addActivity) {
		activity = addActivity;
	}
}
