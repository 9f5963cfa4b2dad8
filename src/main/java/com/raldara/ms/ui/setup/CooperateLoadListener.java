package com.raldara.ms.ui.setup;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class CooperateLoadListener implements HttpService.DataListener {
	final CooperateActivity activity;

	CooperateLoadListener(CooperateActivity activity) {
		this.activity = activity;
	}

	/**
	 * Moves the error onto the handler's thread; the handler reads AppState.countResult, not arg1 or obj.
	 */
	@Override
	public void loadDataError(int errorMsg, String data) {
		Message msg = activity.handler.obtainMessage();
		msg.what = -1;
		msg.arg1 = errorMsg;
		msg.obj = data;
		msg.sendToTarget();

	}

	@Override
	public void loadDataFinish() {
		// 1 is the "finished" code; the handler still checks AppState.countResult.code to tell success
		// from failure.
		activity.handler.sendEmptyMessage(1);

	}

}
