/*
 * Receives the result of a notice request for BjMobileService. Errors are only logged, and
 * completion hands the service's noticeList to showNotices.
 */
package com.raldara.ms.ui;

import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.util.FileLogger;

final class MobileServiceDataListener implements HttpService.DataListener{
	final BjMobileService service;
	MobileServiceDataListener(BjMobileService service){
		this.service = service;
	}
	@Override
	public void loadDataError(int errCode, String msg) {
		FileLogger.debug("BjMobileService", "loadDataError " + msg);
	}

	@Override
	public void loadDataFinish() {
		FileLogger.debug("BjMobileService", "loadDataFinish");
		service.showNotices(service.noticeList);
	}
}
