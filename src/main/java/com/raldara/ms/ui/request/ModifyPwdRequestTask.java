/*
 * Runnable that performs ModifyPwdRequest's HTTP GET on a new thread, with that request receiving
 * the response.
 */
package com.raldara.ms.ui.request;

final class ModifyPwdRequestTask implements Runnable {
	final ModifyPwdRequest owner;
	final String url;

	ModifyPwdRequestTask(ModifyPwdRequest owner, String url) {
		this.owner = owner;
		this.url = url;
	}
	@Override
	public void run() {
		new HttpService(owner).doGet(url);
	}
}
