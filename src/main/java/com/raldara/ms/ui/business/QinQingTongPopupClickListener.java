/*
 * Click handler that opens a dialog whose listener is a QinQingTongPopupPlaceholderListener, sends
 * an order request using the activity's selectedMode and bizCode with this listener's flag, and
 * reports a click with value 24 when the flag is 0.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.request.OrderService;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

/**
 * Shows the waiting dialog and sends the order request of
 * {@link QinQingTongOrderActivity}.
 */
final class QinQingTongPopupClickListener implements View.OnClickListener {
	final QinQingTongOrderActivity activity;
	final int flag;

	QinQingTongPopupClickListener(QinQingTongOrderActivity activity, int flag) {
		this.activity = activity;
		this.flag = flag;
	}

	@Override
	public void onClick(View v) {
		DialogUtil.showDialog(activity, new QinQingTongPopupPlaceholderListener(this),
				null);
		// selectedMode is set by QinQingTongOrderButtonListener; the result reaches the activity's
		// loadListener.
		new OrderService(activity, activity.loadListener,
				String.valueOf(activity.selectedMode), activity.bizCode, "", flag)
				.requestOrder();

		if (flag == 0) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put(WebtrendsTracker.paramSiN, activity.bizCode);
			params.put(WebtrendsTracker.paramSiX, "24");
			WebtrendsTracker.trackButtonClick(params);
		}
	}
}
