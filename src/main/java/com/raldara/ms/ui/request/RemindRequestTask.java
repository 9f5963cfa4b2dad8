/*
 * Runnable that does one GET of its URL through a new HttpService built around the owning
 * RemindService.
 */
package com.raldara.ms.ui.request;

final class RemindRequestTask implements Runnable {
	RemindRequestTask(RemindService owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	public void run() {
		new HttpService(this.owner).doGet(this.url);
	}

	final RemindService owner;
	final String url;
}
