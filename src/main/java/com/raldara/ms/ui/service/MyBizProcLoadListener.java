/*
 * Forwards HttpService load callbacks to the activity's handler. A failure is sent as what -2,
 * with the error code in arg1 and the text in obj; success is sent as an empty message 2. These
 * are the two codes that MyBizProcRouteHandler handles.
 */
package com.raldara.ms.ui.service;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class MyBizProcLoadListener implements HttpService.DataListener {
	final MyBizProcActivity activity;

	MyBizProcLoadListener(MyBizProcActivity activity) {
		this.activity = activity;
	}

	@Override
	public void loadDataError(int errorCode, String e) {
		Message msg = this.activity.handler.obtainMessage();
		msg.what = -2;
		msg.arg1 = errorCode;
		msg.obj = e;
		msg.sendToTarget();
	}

	@Override
	public void loadDataFinish() {
		this.activity.handler.sendEmptyMessage(2);
	}

}
