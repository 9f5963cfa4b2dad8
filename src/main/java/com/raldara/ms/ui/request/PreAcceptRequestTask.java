/*
 * Worker-thread task that stores a new HttpService in owner.request and then issues the GET to
 * path.
 */
package com.raldara.ms.ui.request;

final class PreAcceptRequestTask implements Runnable {
	final PreAcceptStatusService owner;
	final String path;

	PreAcceptRequestTask(final PreAcceptStatusService owner, final String path) {
		this.owner = owner;
		this.path = path;
	}

	@Override
	public void run() {
		// The service is assigned to the owner before doGet, so the owner holds the service while
		// the request runs.
		owner.request = new HttpService(owner);
		owner.request.doGet(path);
	}
}
