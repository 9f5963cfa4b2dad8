/*
 * Runs on a worker thread and issues a GET to owner.result, with the owner receiving the
 * callbacks.
 */
package com.raldara.ms.ui.request;

final class OuturlRequestTask implements Runnable {
	final OuturlRequest owner;

	OuturlRequestTask(OuturlRequest request) {
		this.owner = request;
	}

	@Override
	public void run() {
		HttpService request = new HttpService(owner);
		request.doGet(owner.result);
		
	}
}
