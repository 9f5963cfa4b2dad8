/*
 * Share button handler: sends the page id through the application, logs it, records a tracking
 * event keyed by the page code, then opens the share screen.
 */
package com.raldara.ms.ui.baseactivity;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.openshare.ShareActivity;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class BaseShareClickListener implements View.OnClickListener {
	final BjBaseActivity activity;

	BaseShareClickListener(BjBaseActivity act) {
		activity = act;
	}

	public void onClick(View v) {
		String siX = activity.getPageId();
		FileLogger.debug(activity.pageSimpleName, "" + siX);
		BjApplication.sendMessageAlt(siX);

		String pageCode = activity.getPageCode();
		HashMap<String, String> eventMap = new HashMap<String, String>();
		
		eventMap.put(WebtrendsTracker.paramEvent, pageCode);
		// The same key is overwritten, so page code HJT is recorded as LLCX; every other code is
		// recorded unchanged.
		if (pageCode.equals("HJT")) {
			eventMap.put(WebtrendsTracker.paramEvent, "LLCX");
		}
		
		WebtrendsTracker.trackButtonClick(eventMap);

		Intent intent = new Intent(activity, ShareActivity.class);
		activity.startActivity(intent);
	}
}
