/*
 * Runnable that creates an HttpService reporting to the WebsitePwdLoginRequest owner, stores it in
 * owner.httpClient, then GETs the stored URL through it.
 */
package com.raldara.ms.ui.request;

final class WebsitePwdLoginRunnable implements Runnable {
	  final WebsitePwdLoginRequest owner;
	  final String url;

	  WebsitePwdLoginRunnable(WebsitePwdLoginRequest owner, String url) {
	    this.owner = owner;
	    this.url = url;
	  }

	  public void run() {
		// pass null body for get
		owner.httpClient = new HttpService(owner);
		owner.httpClient.doGet(url);
	  }
	}
