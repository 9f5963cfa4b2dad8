/*
 * Click handler that calls MyComboActivity.submitOrderChange, the same call ComboMenuListener's
 * change item makes.
 */
package com.raldara.ms.ui.service;

import android.view.View;

final class MenuClickListener implements View.OnClickListener {
	final MyComboActivity activity;

	MenuClickListener(MyComboActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitOrderChange();
	}
}
