/*
 * Runnable that, when run, issues a GET for the stored URL through a new HttpService reporting to
 * the WbPreAcceptService listener.
 */
package com.raldara.ms.ui.request;

final class WbPreAcceptRequestRunnable implements Runnable {
	  final WbPreAcceptService listener;
	  final String url;

	  WbPreAcceptRequestRunnable(WbPreAcceptService listener, String url) {
	    this.listener = listener;
	    this.url = url;
	  }

	  public void run() {
	    // pass null body for get
	    new HttpService(listener).doGet(url);
	  }
	}
