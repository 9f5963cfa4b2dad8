/*
 * Callback registered with CallLogLoader; when the loader reports that its initial load has
 * finished, it asks the call log activity to show that initial data.
 */
package com.chinamobile.contacts.im.call.view;

import com.chinamobile.contacts.im.call.data.CallLogLoader;

final class InitLoadListener implements CallLogLoader.LoadInitCompleteListener {
    final CallLogsActivity activity;

	InitLoadListener(CallLogsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadInitComplete() {
		activity.showInitCallLogsData();
	}
}
