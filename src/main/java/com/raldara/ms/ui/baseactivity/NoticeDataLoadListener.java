/*
 * Forwards load results to the fragment's handler. An error becomes message -1111, with the error
 * id in arg1 and the text in obj. Success becomes the empty message 1111. These are the values
 * that NoticeMessageHandler switches on.
 */
package com.raldara.ms.ui.baseactivity;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService.DataListener;

final class NoticeDataLoadListener implements DataListener {
	final AnnouncementFragment fragment;
	NoticeDataLoadListener(final AnnouncementFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void loadDataError(int id, String msg) {
		Message m = fragment.handler.obtainMessage();
		m.what = -1111;
		m.arg1 = id;
		m.obj = msg;
		m.sendToTarget();
	}

	@Override
	public void loadDataFinish() {
		fragment.handler.sendEmptyMessage(1111);
	}

}
