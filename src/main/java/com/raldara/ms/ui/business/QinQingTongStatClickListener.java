/*
 * Click handler that reports a button click with the activity's bizCode and the value -24, but
 * only when the flag given at construction is 0.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

/**
 * Reports the click to the tracker when the flag is 0.
 */
final class QinQingTongStatClickListener implements View.OnClickListener {
	final QinQingTongOrderActivity activity;
	final int flag;

	QinQingTongStatClickListener(QinQingTongOrderActivity activity, int flag) {
		this.activity = activity;
		this.flag = flag;
	}

	@Override
	public void onClick(View v) {

		// Because the flag is final, a listener built with a nonzero flag never does anything on
		// click.
		if (flag == 0) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put(WebtrendsTracker.paramSiN, activity.bizCode);
			params.put(WebtrendsTracker.paramSiX, "-24");
			WebtrendsTracker.trackButtonClick(params);
		}
	}
}
