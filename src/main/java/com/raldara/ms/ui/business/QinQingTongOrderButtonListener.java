/*
 * Click handler that sends a product code message, copies the activity's current mode into
 * selectedMode, opens the confirm dialog for that mode and, for mode 0 only, reports a click with
 * value 23.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

/**
 * Click listener of {@link QinQingTongOrderActivity}; the click is reported
 * to the tracker when the mode is 0.
 */
final class QinQingTongOrderButtonListener implements
		View.OnClickListener {
	final QinQingTongOrderActivity activity;

	QinQingTongOrderButtonListener(QinQingTongOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BjApplication.sendMessageAlt(ProductCodes.code516112);
		// selectedMode is what QinQingTongOrderMessageHandler later reads to choose between the
		// order and trial result texts.
		activity.selectedMode = activity.mode;
		activity.showConfirmDialog(activity.mode);
		if (activity.mode == 0) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put(WebtrendsTracker.paramSiN, activity.bizCode);
			params.put(WebtrendsTracker.paramSiX, "23");
			WebtrendsTracker.trackButtonClick(params);
		}
	}
}
