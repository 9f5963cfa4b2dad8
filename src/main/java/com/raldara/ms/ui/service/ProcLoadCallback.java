/*
 * Maps a request result to menuHandler messages: 5 on error and 4 on finish. The error code and
 * text are dropped.
 */
package com.raldara.ms.ui.service;

import com.raldara.ms.ui.request.HttpService.DataListener;

final class ProcLoadCallback implements DataListener {
	final MyBizProcActivity activity;

	ProcLoadCallback(MyBizProcActivity activity) {
		this.activity = activity;
	}

	@Override
	public void loadDataError(int code, String info) {
		activity.menuHandler.sendEmptyMessage(5);
	}

	@Override
	public void loadDataFinish() {
		activity.menuHandler.sendEmptyMessage(4);
	}
}
