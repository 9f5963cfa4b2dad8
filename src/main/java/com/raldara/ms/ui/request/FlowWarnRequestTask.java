/*
 * Runnable that puts a new HttpService into the owning FlowWarnLoader, resets its retryCount to 0,
 * and then sends the GET, so the loader holds the active service for this request.
 */
package com.raldara.ms.ui.request;

final class FlowWarnRequestTask implements Runnable {
	FlowWarnRequestTask(FlowWarnLoader owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	public void run() {
		this.owner.httpLoader = new HttpService(this.owner);
		this.owner.retryCount = 0;
		this.owner.httpLoader.doGet(this.url);
	}

	final FlowWarnLoader owner;
	final String url;
}
