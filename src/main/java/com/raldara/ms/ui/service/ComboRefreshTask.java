/*
 * Runnable that switches MyComboActivity's scrollView into the refreshing state when it runs.
 */
package com.raldara.ms.ui.service;

final class ComboRefreshTask implements Runnable {
	final MyComboActivity activity;

	ComboRefreshTask(MyComboActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.scrollView.setRefreshing(true);
	}
}
