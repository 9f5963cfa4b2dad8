/*
 * Posts request outcomes to the activity's mainHandler unless the activity has been marked
 * cancelled: what 2 on success, or what 3 with the code and text on failure.
 */
package com.raldara.ms.ui.service.new5;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class MyBizLoadCallback implements HttpService.DataListener {
	final MyBizAllActivity activity;
	MyBizLoadCallback(MyBizAllActivity activity) {
		this.activity=activity;
	}
	@Override
	public void loadDataError(int errorCode, String errorMessage) {
		// Skipping after cancel keeps results from reaching a finishing activity.
		if(activity.cancelled) {
			return;
		}
		Message message=activity.mainHandler.obtainMessage();
		message.what=3;
		message.arg1=errorCode;
		message.obj=errorMessage;
		message.sendToTarget();
	}
	@Override
	public void loadDataFinish() {
		if(activity.cancelled) {
			return;
		}
		activity.mainHandler.sendEmptyMessage(2);
	}

}
