/*
 * Sends the activity's refreshHandler what 8 when the status request finishes, and what -8 with
 * the code and text when it fails.
 */
package com.raldara.ms.ui.service.new5;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

/**
 * 状态查询回调
 */
final class StatusLoadCallback implements HttpService.DataListener {
	final NewAndFamilyEndActivity activity;
	StatusLoadCallback(NewAndFamilyEndActivity activity) {
		this.activity=activity;
	}
	public void loadDataError(int error, String msg){
		Message dmsg=activity.refreshHandler.obtainMessage();
		dmsg.what=-8;//失败
		dmsg.arg1=error;
		dmsg.obj=msg;
		dmsg.sendToTarget();
	}
	public void loadDataFinish(){
		// OrderResultHandler acts on either reply only while activity.count is not 100.
		activity.refreshHandler.sendEmptyMessage(8);
		
	}
}
