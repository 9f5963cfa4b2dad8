/*
 * Forwards the secondary ordered-business request result to BizOrderedHandler as 2 on success or 3
 * on error. The error code and text are dropped, and the handler reads AppState.secondaryBizData
 * instead.
 */
package com.raldara.ms.ui.service;

import com.raldara.ms.ui.request.HttpService.DataListener;

final class OrderedBizSecondaryListener implements DataListener {
	final MyBizOrderedActivity activity;

	OrderedBizSecondaryListener(MyBizOrderedActivity activity) {
		this.activity = activity;
	}

	public void loadDataFinish() {
		this.activity.handler.sendEmptyMessage(2);
	}

	public void loadDataError(int code, String msg) {
		this.activity.handler.sendEmptyMessage(3);
	}

}
