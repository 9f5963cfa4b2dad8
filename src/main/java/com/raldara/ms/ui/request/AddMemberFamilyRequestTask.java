/*
 * Runnable that performs the HTTP GET for AddMemberFamilyRequest off the calling thread, using
 * that request as the response listener.
 */
package com.raldara.ms.ui.request;

//副卡新增
final class AddMemberFamilyRequestTask implements Runnable {
	final AddMemberFamilyRequest owner;
	final String url;

	AddMemberFamilyRequestTask(AddMemberFamilyRequest owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void run() {
		new HttpService(owner).doGet(url);
	}
}
