package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

/**
 * Refreshes the holder's activity and reports the click.
 */
final class ColorPrintingRefreshClickListener implements View.OnClickListener {
	final ColorPrintingOrderClickListener holder;

	ColorPrintingRefreshClickListener(ColorPrintingOrderClickListener holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// Refresh comes before the report, so the report still runs only if refresh returns
		// normally.
		holder.activity.refresh();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put(WebtrendsTracker.paramSiN, holder.activity.bizCode);
		params.put(WebtrendsTracker.paramSiX, "28");
		WebtrendsTracker.trackButtonClick(params);
	}

}
