/*
 * Runnable for a LoginService that logs the target URL, stores a new HttpService in the service's
 * httpService field and GETs the URL. The response returns to the service as that HttpService's
 * listener.
 */
package com.raldara.ms.ui.request;

import com.raldara.ms.ui.util.FileLogger;

final class InitLoginTask implements Runnable {
	final LoginService service;
	final String url;

	InitLoginTask(LoginService service, String url) {
		this.service = service;
		this.url = url;
		
	}

	@Override
	public void run() {
		FileLogger.info("initLogin", this.url);
		FileLogger.info("initLogin", "the Url is:" + this.url);
		this.service.httpService = new HttpService(this.service);
		this.service.httpService.doGet(this.url);
	}
}
