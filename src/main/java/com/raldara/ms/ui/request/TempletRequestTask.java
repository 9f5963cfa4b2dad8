/*
 * Worker-thread task that issues a GET to path, delivering the callbacks to the TempletService
 * owner.
 */
package com.raldara.ms.ui.request;

final class TempletRequestTask implements Runnable {
	final TempletService owner;
	final String path;

	TempletRequestTask(TempletService owner, String path) {
		this.owner = owner;
		this.path = path;
	}

	@Override
	public void run() {
		new HttpService(owner).doGet(path);
	}
}
