/*
 * Reports load results to the activity's changeHandler. An error becomes message -1, with the
 * error id in arg1 and its text in obj. Success becomes the empty message 0.
 */
package com.raldara.ms.ui.baseactivity;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService.DataListener;

final class PackagesRetryDataListener implements DataListener {
    final PackagesDetailActivity activity;

    PackagesRetryDataListener(PackagesDetailActivity activity) {
	this.activity = activity;
    }

    @Override
    public void loadDataError(int id, String msg) {
	Message m = activity.changeHandler.obtainMessage();
	m.what = -1;
	m.arg1 = id;
	m.obj = msg;
	m.sendToTarget();
    }

    @Override
    public void loadDataFinish() {
	activity.changeHandler.sendEmptyMessage(0);
    }

}
