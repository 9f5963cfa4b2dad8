/*
 * Runnable that, when run, hands the stored key and value to doPost on a new HttpService reporting
 * to the SendAppHitRequest owner.
 */
package com.raldara.ms.ui.request;

final class AppHitPostRunnable implements Runnable {
	  final SendAppHitRequest owner;
	  final String key;
	  final String value;

	  AppHitPostRunnable(SendAppHitRequest owner, String key, String value) {
	    this.owner = owner;
	    this.key = key;
	    this.value = value;
	  }

	  public void run() {
	    new HttpService(owner).doPost(key, value);
	  }
	}
