/*
 * Counts finished loaders for the VIP area activity. Codes 1, 2, 3, 11, 12 and 13 each take one
 * off loaderCount, and once it is zero the loading view is hidden and getStatusBarHeight runs.
 */
package com.raldara.ms.ui.service;

import android.os.Handler;
import android.os.Message;

final class VipAreaHandler extends Handler {

	final VipAreaActivity activity;
	
	@Override
	public void handleMessage(Message msg) {
		String errorMsg = null;
		if(msg.what > 10 && (msg.obj instanceof String)) {
			errorMsg = (String)msg.obj;
		}
		switch(msg.what) {
		case 1:
		case 2:
		case 3:
		case 11:
		case 12:
		case 13: {
			activity.loaderCount = activity.loaderCount - 1;
			break;
		}
		}
		// This check runs after every message, including unlisted codes. Example: starting from 3,
		// messages 1, 12 and 3 bring the count to 0 on the third.
		if(activity.loaderCount == 0) {
			activity.hideLoading();
			activity.getStatusBarHeight();
		}
	}
	
	VipAreaHandler(VipAreaActivity areaActivity) {
		activity = areaActivity;
	}
}
