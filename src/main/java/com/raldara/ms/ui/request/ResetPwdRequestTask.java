/*
 * Worker-thread task that issues a GET to path, delivering the callbacks to the ResetPwdService
 * owner.
 */
package com.raldara.ms.ui.request;

final class ResetPwdRequestTask implements Runnable {
	final ResetPwdService owner;
	final String path;

	ResetPwdRequestTask(final ResetPwdService owner, final String path) {
		this.owner = owner;
		this.path = path;
	}

	@Override
	public void run() {
		new HttpService(owner).doGet(path);
	}
}
