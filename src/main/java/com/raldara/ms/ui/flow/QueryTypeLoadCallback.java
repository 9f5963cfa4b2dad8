/*
 * Turns load callbacks into messages on the fragment's typeHandler: what 0 for success, and what
 * -1 for failure with the code in arg1 and the message in obj, which FlowQueryTypeHandler handles.
 */
package com.raldara.ms.ui.flow;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class QueryTypeLoadCallback implements HttpService.DataListener {
	final FlowQueryTypeFragment fragment;
	
	QueryTypeLoadCallback(FlowQueryTypeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void loadDataError(int errorcode, String message) {
		Message msg = fragment.typeHandler.obtainMessage();
		msg.what = -1;
		msg.arg1 = errorcode;
		msg.obj = message;
		msg.sendToTarget();
	}

	@Override
	public void loadDataFinish() {
		fragment.typeHandler.sendEmptyMessage(0);
	}
}
