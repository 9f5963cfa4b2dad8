/*
 * On click, sets the activity's handler field to null and then finishes the activity.
 */
package com.raldara.ms.ui.service;

import android.view.View;

final class ScoreDetailCloseListener implements View.OnClickListener {
	final ScoreDetailActivity activity;

	ScoreDetailCloseListener(ScoreDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.handler = null;
		activity.finish();
	}
}
