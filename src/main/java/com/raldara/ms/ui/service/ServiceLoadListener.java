/*
 * Data listener that ignores the request id and text and posts to the fragment's handler6: 0 when
 * the load finishes, 1 on error.
 */
package com.raldara.ms.ui.service;

import com.raldara.ms.ui.request.HttpService;

final class ServiceLoadListener implements HttpService.DataListener {
	final MyBizFreeFragment owner;

	ServiceLoadListener(MyBizFreeFragment owner) {
		this.owner=owner;
	}

	@Override
	public void loadDataError(int requestId, String text) {
		this.owner.handler6.sendEmptyMessage(1);
	}

	@Override
	public void loadDataFinish() {
		this.owner.handler6.sendEmptyMessage(0);
	}
}
