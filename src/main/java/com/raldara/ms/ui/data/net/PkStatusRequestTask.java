/*
 * Runnable that QueryPkAndBizStatusService starts on a new thread; it logs the request, wraps the
 * service in an HttpService and performs a GET on the stored URL.
 */
package com.raldara.ms.ui.data.net;

import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.util.FileLogger;

final class PkStatusRequestTask implements Runnable {
	final QueryPkAndBizStatusService service;
	final String url;

	PkStatusRequestTask(QueryPkAndBizStatusService engineImpl, String url) {
		this.service = engineImpl;
		this.url = url;
	}

	@Override
	public void run() {
		HttpService engine = new HttpService(service);
		FileLogger.info("QueryPKAndBizStatusService" , "请求HttpService");
		engine.doGet(url);
	}
}
