/*
 * Runnable that does one GET of its URL through a new HttpService built around the owning
 * ServiceListRequest object.
 */
package com.raldara.ms.ui.request;

final class ServiceListRequestTask implements Runnable {
	ServiceListRequestTask(ServiceListRequest owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	public void run() {
		new HttpService(this.owner).doGet(this.url);
	}

	final ServiceListRequest owner;
	final String url;
}
