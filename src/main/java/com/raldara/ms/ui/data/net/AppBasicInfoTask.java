/*
 * Runnable that AppBasicInfoService starts on its own thread: it hands the service to a new
 * HttpService and issues a GET for the prepared URL.
 */
package com.raldara.ms.ui.data.net;

import com.raldara.ms.ui.request.HttpService;

final class AppBasicInfoTask implements Runnable {
	final AppBasicInfoService service;
	final String url;

	AppBasicInfoTask(AppBasicInfoService infoService, String url) {
		this.service = infoService;
		this.url = url;
	}

	@Override
	public void run() {
		HttpService engine = new HttpService(service);
		engine.doGet(url);
	}
}
