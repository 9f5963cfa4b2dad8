/*
 * Maps a request result to menuHandler messages: 3 on error and 2 on finish. The error code and
 * text are dropped.
 */
package com.raldara.ms.ui.service;

import com.raldara.ms.ui.request.HttpService.DataListener;

final class ProcDataCallback implements DataListener {
	final MyBizProcActivity activity;

	ProcDataCallback(MyBizProcActivity activity) {
		this.activity = activity;
	}

	@Override
	public void loadDataError(int i, String s) {
		activity.menuHandler.sendEmptyMessage(3);
	}

	@Override
	public void loadDataFinish() {
		activity.menuHandler.sendEmptyMessage(2);
	}
}
