/*
 * Click handler that sends a tracker button click carrying the bizCode of the page's activity and
 * the value -24; it changes no state.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

/**
 * Reports the click to the tracker.
 */
final class PageStatClickListener implements View.OnClickListener {
	final SmsReceiptSelectClickListener page;

	PageStatClickListener(SmsReceiptSelectClickListener page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		HashMap<String, String> params = new HashMap<String, String>();
		// page.activity is read on each click, so it must be set by then.
		params.put(WebtrendsTracker.paramSiN, page.activity.bizCode);
		params.put(WebtrendsTracker.paramSiX, "-24");
		WebtrendsTracker.trackButtonClick(params);
	}

}
