/*
 * Runnable that performs QueryLdService's HTTP GET on a new thread, with that service handling the
 * response.
 */
package com.raldara.ms.ui.request;

final class QueryLdRequestTask implements Runnable {
	final QueryLdService owner;
	final String url;

	QueryLdRequestTask(QueryLdService owner, String url) {
		this.owner = owner;
		this.url = url;
	}
	@Override
	public void run() {
		new HttpService(owner).doGet(url);
	}
}
