/*
 * Marks a broadband query as pending and cancels any running query task. Exceptions from cancel
 * are swallowed, so the pending flag stays set.
 */
package com.raldara.ms.ui.service;

import android.view.View;

final class BroadBizQueryClickListener implements View.OnClickListener {
	final MyBroadBizActivity activity;

	BroadBizQueryClickListener(MyBroadBizActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.queryPending = true;
		try {
			if (this.activity.queryTask != null) {
				this.activity.queryTask.cancel();
			}
		} catch (Exception e) {
		}
	}
}
