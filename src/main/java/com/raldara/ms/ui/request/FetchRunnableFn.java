package com.raldara.ms.ui.request;

final class FetchRunnableFn implements Runnable {
	  final WebsitePwdLoginRequest owner;
	  final String url;

	  FetchRunnableFn(WebsitePwdLoginRequest owner, String url) {
	    this.owner = owner;
	    this.url = url;
	  }

	  public void run() {
		// pass null body for get
		owner.httpClient = new HttpService(owner);
		owner.httpClient.doGet(url);
	  }
	}
