/*
 * Reports a click to WebtrendsTracker with the activity's bizCode and code -28; its map is
 * identical to the one MainCardQuitCancelClickListener sends.
 */
package com.raldara.ms.ui.service.new5;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class SubCardQuitCancelClickListener implements View.OnClickListener {
	final NewAndFamilyEndActivity activity;
	SubCardQuitCancelClickListener(NewAndFamilyEndActivity activity) {
		this.activity=activity;
	}
	public void onClick(View v) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(WebtrendsTracker.paramSiN, activity.bizCode);
		map.put(WebtrendsTracker.paramSiX, "-28");
		WebtrendsTracker.trackButtonClick(map);
	}
}
