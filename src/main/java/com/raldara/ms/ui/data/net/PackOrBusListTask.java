/*
 * Runnable that PackOrBusListService starts on a new thread; it wraps the service in an
 * HttpService and calls doGetWithFlag with false, where the sibling tasks call plain doGet.
 */
package com.raldara.ms.ui.data.net;

import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.util.FileLogger;

final class PackOrBusListTask implements Runnable {
	final PackOrBusListService service;
	final String url;

	PackOrBusListTask(PackOrBusListService packOrCombListService, String url) {
		this.service = packOrCombListService;
		this.url = url;
	}

	@Override
	public void run() {
		HttpService engine = new HttpService(service);
		FileLogger.info("PackOrBusListService" , "请求HttpService");
		engine.doGetWithFlag(url,false);
	}
}
