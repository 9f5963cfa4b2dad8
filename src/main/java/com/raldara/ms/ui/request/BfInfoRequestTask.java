/*
 * Runnable that does one GET of its URL through a new HttpService built around the owning
 * BfInfoLoader.
 */
package com.raldara.ms.ui.request;

final class BfInfoRequestTask implements Runnable {
	BfInfoRequestTask(BfInfoLoader owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	public void run() {
		new HttpService(this.owner).doGet(this.url);
	}

	final BfInfoLoader owner;
	final String url;
}
