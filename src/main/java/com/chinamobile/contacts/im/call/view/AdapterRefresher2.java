package com.chinamobile.contacts.im.call.view;

final class AdapterRefresher2 implements Runnable {
    final CallLogsActivity activity;

	AdapterRefresher2(CallLogsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Tells the call log adapter that its data changed, so the list redraws.
	 */
	public void run() {
		activity.mCallsAdapter.notifyDataSetChanged();
	}
}
