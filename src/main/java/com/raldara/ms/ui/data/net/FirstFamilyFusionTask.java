/*
 * Runnable started by FirstFamilyFusionService on a new thread; it creates an HttpService around
 * the service and performs a GET on the stored URL.
 */
package com.raldara.ms.ui.data.net;

import com.raldara.ms.ui.request.HttpService;

final class FirstFamilyFusionTask implements Runnable {
	final FirstFamilyFusionService service;
	final String url;

	FirstFamilyFusionTask(FirstFamilyFusionService firstFamilyFusionService, String url) {
		this.service = firstFamilyFusionService;
		this.url = url;
	}

	@Override
	public void run() {
		HttpService engine = new HttpService(service);
		engine.doGet(url);
	}
}
