/*
 * On tap, submits the activity's stored newAlias through setAlias; nothing is read from the
 * clicked view.
 */
package com.raldara.ms.ui.service;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
	final MyBroadAlsActivity activity;

	SubmitClickListener(MyBroadAlsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setAlias(activity.newAlias);
	}
}
