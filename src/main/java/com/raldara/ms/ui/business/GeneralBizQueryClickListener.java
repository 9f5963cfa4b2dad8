/*
 * Click handler that converts the activity's stored queryDate with toQueryDate and passes the
 * result to requestSupplementByDate.
 */
package com.raldara.ms.ui.business;

import android.view.View;

/**
 * Requests the data of the chosen query date.
 */
final class GeneralBizQueryClickListener implements View.OnClickListener {
	final GeneralBizUnsubscribeActivity activity;

	GeneralBizQueryClickListener(GeneralBizUnsubscribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// queryDate is set by GeneralBizItemClickListener when a list item is clicked.
		String finalQueryDate = activity.toQueryDate(
				activity.queryDate);
		activity.requestSupplementByDate(
				finalQueryDate);
	}

}
