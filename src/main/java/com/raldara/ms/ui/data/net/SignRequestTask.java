/*
 * Runnable that SignService starts on a new thread; it wraps the service in an HttpService and
 * performs a GET on the signed URL.
 */
package com.raldara.ms.ui.data.net;

import com.raldara.ms.ui.request.HttpService;

final class SignRequestTask implements Runnable {
	final SignService service;
	final String url;

	SignRequestTask(SignService signService, String url) {
		this.service = signService;
		this.url = url;
	}

	@Override
	public void run() {
		HttpService engine = new HttpService(service);
		engine.doGet(url);
	}
}
