/*
 * Forwards a request's result to the fragment's resultHandler, as what 3 on failure (code in arg1,
 * message in obj) or as what 2 on completion. Both are dropped once the fragment's stopped flag is
 * set.
 */
package com.raldara.ms.ui.service;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

final class FragmentLoadCallback implements HttpService.DataListener {
	final ServiceBaseFragment fragment;

	FragmentLoadCallback(ServiceBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void loadDataError(int code, String msg) {
		if (!fragment.stopped) {
			Message m = fragment.resultHandler.obtainMessage();
			m.what = 3;
			m.arg1 = code;
			m.obj = msg;
			m.sendToTarget();
		}
	}

	@Override
	public void loadDataFinish() {
		if (!fragment.stopped) {
			fragment.resultHandler.sendEmptyMessage(2);
		}
	}
}
