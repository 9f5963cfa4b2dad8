/*
 * Records a click event with the order activity's bizCode and a paramSiX value of -28, reached
 * through the LoginOrOrderClickListener that created it; it does nothing else.
 */
package com.raldara.ms.ui.baseactivity;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class StatsClickListener implements View.OnClickListener
{
	final LoginOrOrderClickListener host;
	
	StatsClickListener(LoginOrOrderClickListener lsr)
	{
		host = lsr;
	}
	
	public void onClick(View v)
	{
		HashMap<String, String> eventMap = new HashMap<String, String>();
		eventMap.put(WebtrendsTracker.paramSiN, host.activity.bizCode);
		eventMap.put(WebtrendsTracker.paramSiX, "-28");
		WebtrendsTracker.trackButtonClick(eventMap);
	}
}
