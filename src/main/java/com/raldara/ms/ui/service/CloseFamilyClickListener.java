/*
 * Finishes the family activity when the bound view is clicked, with no prompt and no state change.
 */
package com.raldara.ms.ui.service;

import android.view.View;
import android.view.View.OnClickListener;

final class CloseFamilyClickListener implements OnClickListener {
	final AndFamilyEndActivity activity;

	CloseFamilyClickListener(AndFamilyEndActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
