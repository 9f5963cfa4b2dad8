package com.raldara.ms.ui.data.net;

import com.raldara.ms.ui.request.HttpService;

/**
 * Runnable for the GET of one home tab page; the service is also the response listener.
 */
final class ReportTask implements Runnable {
	final HomeService service;
	final String url;

	ReportTask(HomeService service, String url) {
		this.service = service;
		this.url = url;
	}

	@Override
	public void run() {
		new HttpService(service).doGet(url);
	}
}
