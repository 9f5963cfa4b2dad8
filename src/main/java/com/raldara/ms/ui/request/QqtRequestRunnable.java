/*
 * Runnable that, when run, GETs the stored URL via a new HttpService whose responses go to the
 * QqtRequest listener.
 */
package com.raldara.ms.ui.request;

final class QqtRequestRunnable implements Runnable {
	  final QqtRequest listener;
	  final String url;

	  QqtRequestRunnable(QqtRequest listener, String url) {
	    this.listener = listener;
	    this.url = url;
	  }

	  public void run() {
	    // pass null body for get
	    new HttpService(listener).doGet(url);
	  }
	}
