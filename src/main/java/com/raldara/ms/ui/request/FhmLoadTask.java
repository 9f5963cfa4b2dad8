/*
 * Runnable that GETs the stored URL through a new HttpService whose callbacks go to the FhmLoader.
 */
package com.raldara.ms.ui.request;

final class FhmLoadTask implements Runnable {
	final FhmLoader loader;
	final String url;

	FhmLoadTask(FhmLoader loader, String url) {
		this.loader = loader;
		this.url = url;
	}

	@Override
	public void run() {
		new HttpService(this.loader).doGet(this.url);
	}
}
