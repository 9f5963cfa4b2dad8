/*
 * Sends what 4 to the activity's refreshHandler when the request finishes, or what -4 with the
 * error code and message when it fails.
 */
package com.raldara.ms.ui.service.new5;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

/**
 * 副卡列表查询回调
 */
final class ChangeLoadCallback implements HttpService.DataListener {
	final NewAndFamilyEndActivity activity;
	ChangeLoadCallback(NewAndFamilyEndActivity activity) {
		this.activity=activity;
	}
	@Override
	public void loadDataError(int error, String msg) {
		Message dmsg=activity.refreshHandler.obtainMessage();
		dmsg.what=-4;/* 失败 */
		dmsg.arg1=error;
		dmsg.obj=msg;
		dmsg.sendToTarget();
	}
	@Override
	public void loadDataFinish() {
		// The empty message carries no result; OrderResultHandler's case 4 reads
		// AppState.familyDetail instead.
		activity.refreshHandler.sendEmptyMessage(4);
	}
}
