/*
 * Forwards load results to the activity's handler as messages: success posts what 0, and failure
 * posts what -1 with the error code in arg1 and the text in obj, which ChangePackageHandler reads.
 */
package com.raldara.ms.ui.flow;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class PackageLoadCallback implements HttpService.DataListener {
	final ChangePackageActivity activity;
	PackageLoadCallback(ChangePackageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void loadDataError(int errorcode, String message) {
		Message msg = activity.handler.obtainMessage();
		msg.what = -1;
		msg.arg1 = errorcode;
		msg.obj = message;
		msg.sendToTarget();
	}

	@Override
	public void loadDataFinish() {
		activity.handler.sendEmptyMessage(0);
	}

}
