/*
 * Click handler that finishes the help activity, whichever view was clicked.
 */
package com.raldara.ms.ui.setup;

import android.view.View;

/** 点击后结束帮助页 */
final class HelpDialogClickListener implements View.OnClickListener {
	final HelpActivity activity;

	HelpDialogClickListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
