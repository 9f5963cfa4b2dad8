/*
 * Shows the activity's network error state for every message, since msg.what is not checked. It
 * turns on the error view, points its tip at refreshListener for a retry, and toasts the text.
 */
package com.raldara.ms.ui.service.new5;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;

final class MyBizHandler extends Handler {
	final MyBizAllActivity activity;
	MyBizHandler(MyBizAllActivity activity) {
		this.activity=activity;
	}
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		String errMessage=(String) msg.obj;
		// A null obj, as from an empty message, falls back to BjApplication's default error text.
		if(errMessage==null) {
			errMessage=BjApplication.checkErrorMsg(null);
		}
		activity.setNetworkErrorVisible(true);
		activity.errorItem.setOnTipClickListener(activity.refreshListener);
		Toast toast = Toast.makeText(activity, errMessage, Toast.LENGTH_SHORT);
		toast.show();
	}
}
