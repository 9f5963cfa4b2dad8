/*
 * Turns load callbacks into messages on the activity's timeoutHandler. An error is sent as what 1,
 * with the error id in arg1 and the message text in obj. Success is sent as the empty message 0.
 */
package com.raldara.ms.ui.baseactivity;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService.DataListener;

final class PackagesDataLoadListener implements DataListener {
    final PackagesDetailActivity activity;

    PackagesDataLoadListener(PackagesDetailActivity activity) {
	this.activity = activity;
    }

    @Override
    public void loadDataError(int id, String msg) {
	Message message = activity.timeoutHandler.obtainMessage();
	message.what = 1;
	message.arg1 = id;
	message.obj = msg;
	message.sendToTarget();
    }

    @Override
    public void loadDataFinish() {
	activity.timeoutHandler.sendEmptyMessage(0);
    }

}
