/*
 * Runnable that performs a GET on the given URL with a new HttpService reporting back to the
 * owning OpenCloseFhmService.
 */
package com.raldara.ms.ui.request;

final class OpenCloseFhmRequestTask implements Runnable {
	final OpenCloseFhmService owner;
	final String url;

	OpenCloseFhmRequestTask(OpenCloseFhmService owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void run() {
		new HttpService(owner).doGet(url);
	}

}
