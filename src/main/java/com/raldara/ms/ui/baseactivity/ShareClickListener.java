/*
 * Share button for fragment activities: sends the page id, records a tracking event with the page
 * code, logs the id and opens the share screen.
 */
package com.raldara.ms.ui.baseactivity;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.openshare.ShareActivity;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class ShareClickListener implements View.OnClickListener
{
	final BjBaseFragmentActivity activity;
	
	ShareClickListener(BjBaseFragmentActivity act)
	{
		activity = act;
	}
	
	public void onClick(View v)
	{
		String siX = activity.getPageId();
		BjApplication.sendMessageAlt(siX);

		// Unlike the base activity's share listener, no page code is remapped here.
		String pageCode = activity.getPageCode();
		HashMap<String, String> eventMap = new HashMap<String, String>();
		eventMap.put(WebtrendsTracker.paramEvent, pageCode);
		WebtrendsTracker.trackButtonClick(eventMap);

		FileLogger.debug(activity.simpleClassName, "" + siX);
		Intent intent = new Intent(activity, ShareActivity.class);
		activity.startActivity(intent);
	}
}
