/*
 * Forwards load results to the activity's uiHandler. An error posts what=-3 with the code in arg1
 * and the info in obj.
 */
package com.raldara.ms.ui.service;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService.DataListener;

final class BroadBizLoadCallback implements DataListener {
	final MyBroadBizActivity activity;

	BroadBizLoadCallback(MyBroadBizActivity activity) {
		this.activity = activity;
	}

	@Override
	public void loadDataError(int code, String info) {
		Message msg = activity.uiHandler.obtainMessage();
		msg.what = -3;
		msg.arg1 = code;
		msg.obj = info;
		msg.sendToTarget();
	}

	@Override
	public void loadDataFinish() {
		// If queryPending is set, this finish only clears the flag and posts nothing. The next
		// finish then posts what=3.
		if (activity.queryPending) {
			activity.queryPending = false;
		} else {
			activity.uiHandler.sendEmptyMessage(3);
		}
	}
}
