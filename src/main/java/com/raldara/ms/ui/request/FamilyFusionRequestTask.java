/*
 * Runnable that GETs the given URL with a fresh HttpService that reports back to its
 * FamilyFusionService owner.
 */
package com.raldara.ms.ui.request;

final class FamilyFusionRequestTask implements Runnable {
	final FamilyFusionService owner;
	final String url;

	FamilyFusionRequestTask(FamilyFusionService owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void run() {
		new HttpService(this.owner).doGet(this.url);
	}
}
