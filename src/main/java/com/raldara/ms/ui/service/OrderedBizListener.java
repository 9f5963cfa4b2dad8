/*
 * Forwards the main ordered-business request result to BizOrderedHandler as 0 on success or 1 on
 * error. The error code and text are dropped, so the handler toasts
 * AppState.orderedBizData.message.
 */
package com.raldara.ms.ui.service;

import com.raldara.ms.ui.request.HttpService.DataListener;

final class OrderedBizListener implements DataListener {
	final MyBizOrderedActivity activity;

	OrderedBizListener(MyBizOrderedActivity activity) {
		this.activity = activity;
	}

	public void loadDataFinish() {
		this.activity.handler.sendEmptyMessage(0);
	}

	public void loadDataError(int code, String msg) {
		this.activity.handler.sendEmptyMessage(1);
	}

}
