/*
 * Click handler that closes the shared DialogUtil dialog and then finishes the owning
 * AndFamilyActivity.
 */
package com.raldara.ms.ui.service;

import android.view.View;

import com.raldara.ms.ui.view.DialogUtil;

final class CloseDialogListener implements View.OnClickListener {
	final AndFamilyActivity activity;

	CloseDialogListener(AndFamilyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DialogUtil.closeDialog();
		activity.finish();
	}
}
