/*
 * Click handler that unsubscribes the holder activity's current subscription by its bizCode, then
 * reports a click with value 24 under the activity's own bizCode.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

/**
 * Unsubscribes the current subscription and reports the click.
 */
final class MailBoxUnsubscribeConfirmClickListener implements View.OnClickListener {
	final MailBoxRelatedOrderClickListener holder;

	MailBoxUnsubscribeConfirmClickListener(MailBoxRelatedOrderClickListener holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// If unsubscribe throws or subscription is null, the report below is never sent.
		holder.activity.unsubscribe(
				holder.activity.subscription.bizCode);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put(WebtrendsTracker.paramSiN, holder.activity.bizCode);
		params.put(WebtrendsTracker.paramSiX, "24");
		WebtrendsTracker.trackButtonClick(params);

	}

}
