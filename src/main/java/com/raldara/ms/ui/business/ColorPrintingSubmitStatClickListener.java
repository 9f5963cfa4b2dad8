/*
 * Click handler that sends a tracker button-click event for the holder activity's bizCode with the
 * value 24, but only when the activity's type is 0.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

/**
 * Reports the click to the tracker when the activity's mode is 0.
 */
final class ColorPrintingSubmitStatClickListener implements View.OnClickListener {
	final ColorPrintingOrderSendClickListener holder;

	ColorPrintingSubmitStatClickListener(ColorPrintingOrderSendClickListener holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// Any other type skips the report entirely, so the click then has no effect here.
		if (holder.activity.type == 0) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put(WebtrendsTracker.paramSiN, holder.activity.bizCode);
			params.put(WebtrendsTracker.paramSiX, "24");
			WebtrendsTracker.trackButtonClick(params);
		}
	}
}
