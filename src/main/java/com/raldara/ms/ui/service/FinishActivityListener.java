/*
 * Click handler that only finishes the owning MyBroadTemporaryActivity.
 */
package com.raldara.ms.ui.service;

import android.view.View;

final class FinishActivityListener implements View.OnClickListener {
	final MyBroadTemporaryActivity activity;

	FinishActivityListener(MyBroadTemporaryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
