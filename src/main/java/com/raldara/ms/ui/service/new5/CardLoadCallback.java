/*
 * Relays a request result to the activity's refreshHandler as what 3, or on failure as what -3
 * with the error code and text.
 */
package com.raldara.ms.ui.service.new5;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

/**
 * 退订
 */
final class CardLoadCallback implements HttpService.DataListener {
	final NewAndFamilyEndActivity activity;
	CardLoadCallback(NewAndFamilyEndActivity activity) {
		this.activity=activity;
	}
	@Override
	public void loadDataError(int error, String msg) {
		Message dmsg=activity.refreshHandler.obtainMessage();
		// OrderResultHandler answers -3 with showRefundError and event -98.
		dmsg.what=-3;
		dmsg.arg1=error;
		dmsg.obj=msg;
		dmsg.sendToTarget();
	}
	@Override
	public void loadDataFinish() {
		activity.refreshHandler.sendEmptyMessage(3);
	}
}
