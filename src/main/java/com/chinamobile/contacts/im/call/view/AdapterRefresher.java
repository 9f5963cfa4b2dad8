/*
 * Runnable that calls notifyDataSetChanged on the call log activity's adapter so its list redraws
 * from the adapter's current data.
 */
package com.chinamobile.contacts.im.call.view;

/*
 * 刷新通话记录列表
 */
final class AdapterRefresher implements Runnable {
    final CallLogsActivity activity;

	AdapterRefresher(CallLogsActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.mCallsAdapter.notifyDataSetChanged();
	}
}
