/*
 * Click handler that opens the date picker of its GeneralBizUnsubscribeActivity;
 * GeneralBizCancelClickListener does exactly the same.
 */
package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Opens the date picker of {@link GeneralBizUnsubscribeActivity}.
 */
final class GeneralBizBackClickListener implements View.OnClickListener {
	final GeneralBizUnsubscribeActivity activity;

	GeneralBizBackClickListener(GeneralBizUnsubscribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showDatePicker();
	}

}
