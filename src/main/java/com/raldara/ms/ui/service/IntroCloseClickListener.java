/*
 * Click handler that closes the intro activity.
 */
package com.raldara.ms.ui.service;

import android.view.View;

final class IntroCloseClickListener implements View.OnClickListener {
	final AndFamilyIntroActivity activity;

	IntroCloseClickListener(AndFamilyIntroActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
