/*
 * Sends what 1 to GoToActivityUtils.handler on both error and finish, so the same path runs either
 * way.
 */
package com.raldara.ms.ui.util;

import com.raldara.ms.ui.request.HttpService;

final class RefreshSignalListener implements HttpService.DataListener {
	@Override
	public void loadDataError(int type, String msg) {
		GoToActivityUtils.handler.sendEmptyMessage(1);
	}

	@Override
	public void loadDataFinish() {
		GoToActivityUtils.handler.sendEmptyMessage(1);
	}
}
