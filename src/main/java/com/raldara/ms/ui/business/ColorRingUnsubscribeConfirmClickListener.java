/*
 * Click handler that asks the holder activity to unsubscribe its subscribedItem's bizCode, then
 * reports a click with value 24 under the activity's own bizCode.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

/**
 * Requests the unsubscription of the subscribed item and reports the click.
 */
final class ColorRingUnsubscribeConfirmClickListener implements View.OnClickListener {
	final ColorRingOrderListener holder;

	ColorRingUnsubscribeConfirmClickListener(ColorRingOrderListener holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// The unsubscribe call runs first, so the tracker event is sent only if it returns
		// normally; subscribedItem must be non-null here.
		holder.activity.requestUnsubscribe(
				holder.activity.subscribedItem.bizCode);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put(WebtrendsTracker.paramSiN, holder.activity.bizCode);
		params.put(WebtrendsTracker.paramSiX, "24");
		WebtrendsTracker.trackButtonClick(params);
	}

}
