/*
 * Reports a click to WebtrendsTracker with the activity's bizCode and event code -28; no screen
 * state changes.
 */
package com.raldara.ms.ui.service.new5;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class MainCardQuitCancelClickListener implements View.OnClickListener {
	final NewAndFamilyEndActivity activity;
	MainCardQuitCancelClickListener(NewAndFamilyEndActivity activity) {
		this.activity=activity;
	}
	public void onClick(View v) {
		// This does the same tracking as SubCardQuitCancelClickListener, with code -28.
		HashMap<String, String> map = new HashMap<String, String>();
		// bizCode is read at click time, so the report reflects its current value.
		map.put(WebtrendsTracker.paramSiN, activity.bizCode);
		map.put(WebtrendsTracker.paramSiX, "-28");
		WebtrendsTracker.trackButtonClick(map);
	}
}
