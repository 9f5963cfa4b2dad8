/*
 * Runnable that creates an HttpService for the LoginSilenceRequest, keeps it in the request's
 * loader field, then GETs the given URL.
 */
package com.raldara.ms.ui.request;

final class LoginSilenceRequestTask implements Runnable {
	final LoginSilenceRequest request;
	final String url;

	LoginSilenceRequestTask(LoginSilenceRequest request, String url) {
		this.request = request;
		this.url = url;
	}

	@Override
	public void run() {
		this.request.loader = new HttpService(this.request);
		this.request.loader.doGet(this.url);
	}
}
