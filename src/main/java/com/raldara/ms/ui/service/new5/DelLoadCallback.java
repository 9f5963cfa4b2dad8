/*
 * Reports a finished request to the activity's refreshHandler as what 6 and a failed one as what
 * -6, with the code in arg1 and the text in obj.
 */
package com.raldara.ms.ui.service.new5;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

/**
 * 主卡信息查询回调
 */
final class DelLoadCallback implements HttpService.DataListener {
	final NewAndFamilyEndActivity activity;
	DelLoadCallback(NewAndFamilyEndActivity activity) {
		this.activity=activity;
	}
	@Override
	public void loadDataError(int error, String msg) {
		Message dmsg=activity.refreshHandler.obtainMessage();
		dmsg.what=-6;
		dmsg.arg1=error;
		dmsg.obj=msg;
		dmsg.sendToTarget();
	}
	@Override
	public void loadDataFinish() {
		activity.refreshHandler.sendEmptyMessage(6);
	}
}
