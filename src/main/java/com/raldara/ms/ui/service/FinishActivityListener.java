package com.raldara.ms.ui.service;

import android.view.View;

/**
 * Finishes the activity on click.
 */
final class FinishActivityListener implements View.OnClickListener {
	final MyBroadTemporaryActivity e;

	FinishActivityListener(MyBroadTemporaryActivity activity) {
		this.e = activity;
	}

	@Override
	public void onClick(View v) {
		e.finish();
	}
}
