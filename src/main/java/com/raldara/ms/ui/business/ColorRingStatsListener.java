/*
 * Records a click statistic for the activity's current bizCode. Each click builds a fresh map with
 * bizCode under paramSiN and the fixed "-28" under paramSiX, then hands it to trackButtonClick.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

/**
 * 点击统计
 */
final class ColorRingStatsListener implements View.OnClickListener {

	final ColorRingUnsubscribeActivity activity;

	ColorRingStatsListener(ColorRingUnsubscribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		HashMap<String, String> params = new HashMap<String, String>();
    	params.put(WebtrendsTracker.paramSiN, activity.bizCode);
    	params.put(WebtrendsTracker.paramSiX, "-28");
        WebtrendsTracker.trackButtonClick(params);
	}
}
