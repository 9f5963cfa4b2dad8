/*
 * Runnable that performs a GET on the given URL with a new HttpService reporting back to the
 * owning MerchantsTelTask.
 */
package com.raldara.ms.ui.request;

final class MerchantsTelRequestTask implements Runnable {
	final MerchantsTelTask owner;
	final String url;

	MerchantsTelRequestTask(MerchantsTelTask owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void run() {
		new HttpService(owner).doGet(url);
	}
}
