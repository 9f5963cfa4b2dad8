package com.raldara.ms.ui.setup;

import android.view.View;

final class AboutClickListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openHelp();
	}
}
