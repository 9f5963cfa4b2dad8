package com.raldara.ms.ui.util;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

/**
 * Maps load results onto the handler: error becomes -100, with the result code in arg1 and the
 * message in obj. Success becomes 100.
 */
final class HandlerDataListener implements HttpService.DataListener {

	final Handler handler;

	HandlerDataListener(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void loadDataError(int resultCode, String message) {
		Message msg = handler.obtainMessage();
		msg.what = -100;
		msg.arg1 = resultCode;
		msg.obj = message;
		msg.sendToTarget();
	}

	@Override
	public void loadDataFinish() {
		handler.sendEmptyMessage(100);
	}

}
