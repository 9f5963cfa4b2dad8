package com.chinamobile.contacts.im.call.view;

import com.chinamobile.contacts.im.call.data.CallLogLoader;

import java.util.ArrayList;

/**
 * Updates the call log list with the initially loaded data and then clears
 * the loader's init data.
 */
final class DataUpdater implements Runnable {
    final CallLogsActivity activity;

	final ArrayList data;

	DataUpdater(CallLogsActivity activity, ArrayList data) {
		this.activity = activity;
		this.data = data;
	}

	/**
	 * Hands the list to the adapter first. The loader's init data is cleared only after that.
	 */
	public void run() {
		activity.mCallsAdapter.changeDataSource(data);
		CallLogLoader.getInstance().clearInitData();
	}
}
