/*
 * Turns a load result into an empty message on the adapter's handler7: 1 on error and 0 on finish.
 * The error code and info are not passed on.
 */
package com.raldara.ms.ui.service;

import com.raldara.ms.ui.request.HttpService.DataListener;

final class AdapterLoadCallback implements DataListener {
	final ServiceAdapter owner;

	AdapterLoadCallback(ServiceAdapter adapter) {
		owner = adapter;
	}

	@Override
	public void loadDataError(int code, String info) {
		owner.handler7.sendEmptyMessage(1);
	}

	@Override
	public void loadDataFinish() {
		owner.handler7.sendEmptyMessage(0);
	}
}
