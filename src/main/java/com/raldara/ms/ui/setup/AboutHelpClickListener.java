/*
 * Routes each received click to openHelp on the AboutActivity passed to its constructor.
 */
package com.raldara.ms.ui.setup;

import android.view.View;

final class AboutHelpClickListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutHelpClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openHelp();
	}
}
