/*
 * Cancel-button handler for ShareActivity that logs the close and then finishes the activity,
 * which also runs its slide-out transition.
 */
package com.raldara.ms.ui.openshare;

import android.view.View;

import com.raldara.ms.ui.util.FileLogger;

final class FinishClickListener implements View.OnClickListener {
	final ShareActivity activity;

	FinishClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
        FileLogger.info("window", "finish");
		activity.finish();
	}
}
