/*
 * Runnable that, when run, issues a GET for the stored URL through a new HttpService reporting to
 * the AllServiceOneRequest listener.
 */
package com.raldara.ms.ui.request;

final class AllServiceOneRequestRunnable implements Runnable {
	  final AllServiceOneRequest listener;
	  final String url;

	  AllServiceOneRequestRunnable(AllServiceOneRequest listener, String url) {
	    this.listener = listener;
	    this.url = url;
	  }

	  public void run() {
	    // pass null body for get
	    new HttpService(listener).doGet(url);
	  }
	}
