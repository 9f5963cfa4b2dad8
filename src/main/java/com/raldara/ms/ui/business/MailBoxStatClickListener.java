/*
 * Click handler that reports a tracker button click with the holder activity's bizCode and the
 * value -24, doing nothing else.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

/**
 * Reports the click to the tracker.
 */
final class MailBoxStatClickListener implements View.OnClickListener {
	final MailBoxRelatedOrderClickListener holder;

	MailBoxStatClickListener(MailBoxRelatedOrderClickListener holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// holder.activity must be set before any click, since both are dereferenced here.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(WebtrendsTracker.paramSiN, holder.activity.bizCode);
		params.put(WebtrendsTracker.paramSiX, "-24");
		WebtrendsTracker.trackButtonClick(params);
	}

}
