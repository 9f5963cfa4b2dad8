package com.raldara.ms.ui.util;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

/**
 * Maps load results onto the handler: error becomes -code, with the result code in arg1 and the
 * message in obj. Success becomes code (100 unless given).
 */
public class HandlerDataListener implements HttpService.DataListener {

	final Handler handler;
	final int code;

	HandlerDataListener(Handler handler) {
		this(handler, 100);
	}

	public HandlerDataListener(Handler handler, int code) {
		this.handler = handler;
		this.code = code;
	}

	@Override
	public void loadDataError(int resultCode, String message) {
		Message msg = handler.obtainMessage();
		msg.what = -code;
		msg.arg1 = resultCode;
		msg.obj = message;
		msg.sendToTarget();
	}

	@Override
	public void loadDataFinish() {
		handler.sendEmptyMessage(code);
	}

}
