/*
 * Click handler that only calls showDatePicker on its activity, the same action
 * GeneralBizBackClickListener performs.
 */
package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Opens the date picker of {@link GeneralBizUnsubscribeActivity}.
 */
final class GeneralBizCancelClickListener implements
		View.OnClickListener {
	final GeneralBizUnsubscribeActivity activity;

	GeneralBizCancelClickListener(GeneralBizUnsubscribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showDatePicker();
	}

}
