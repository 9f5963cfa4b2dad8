/*
 * Runnable that GETs the stored URL with a new HttpService whose callbacks go to the
 * QuerySetToneService.
 */
package com.raldara.ms.ui.request;

final class QuerySetToneRequestTask implements Runnable {
	final QuerySetToneService request;
	final String url;

	QuerySetToneRequestTask(QuerySetToneService request, String url) {
		this.request = request;
		this.url = url;
	}

	@Override
	public void run() {
		new HttpService(this.request).doGet(this.url);
	}
}
