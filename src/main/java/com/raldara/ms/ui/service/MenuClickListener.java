package com.raldara.ms.ui.service;

import android.view.View;

/**
 * Submits the order change directly, with no confirmation.
 */
final class MenuClickListener implements View.OnClickListener {
	final MyComboActivity e;

	MenuClickListener(MyComboActivity activity) {
		this.e = activity;
	}

	@Override
	public void onClick(View v) {
		e.submitOrderChange();
	}
}
