/*
 * Click handler that sets the activity's loading flag to true, closes the dialog, and finishes the
 * activity.
 */
package com.raldara.ms.ui.service;

import android.view.View;

import com.raldara.ms.ui.view.DialogUtil;

final class FamilyOnlineCancelListener implements View.OnClickListener {
	final AndFamilyOnlineActivity activity;

	FamilyOnlineCancelListener(AndFamilyOnlineActivity activity) {
		this.activity=activity ;
	}

	@Override
	public void onClick(View v) {
		this.activity.loading = true;
		DialogUtil.dismiss();
		this.activity.finish();
	}
}
