/*
 * Posts a query's outcome to the activity's refreshHandler: an empty message with what 7 on
 * success, or what -7 carrying the error code in arg1 and the text in obj.
 */
package com.raldara.ms.ui.service.new5;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

/**
 * 套餐选项查询回调
 */
final class CancelLoadCallback implements HttpService.DataListener {
	final NewAndFamilyEndActivity activity;
	CancelLoadCallback(NewAndFamilyEndActivity activity) {
		this.activity=activity;
	}
	@Override
	public void loadDataError(int error, String msg) {
		Message dmsg=activity.refreshHandler.obtainMessage();
		dmsg.what=-7;//	 失败
		dmsg.arg1=error;
		dmsg.obj=msg;
		dmsg.sendToTarget();
	}
	@Override
	public void loadDataFinish() {
		activity.refreshHandler.sendEmptyMessage(7);
	}
}
