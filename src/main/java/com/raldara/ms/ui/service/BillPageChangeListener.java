/*
 * Starts a history-bill query whenever the bill pager lands on a page. It logs the tab and
 * rebuilds the month labels, then picks how many months the page covers. The new query is stored
 * in the activity's per-page slot, where the back and cancel buttons find it to stop it.
 */
package com.raldara.ms.ui.service;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.request.HistoryBillQuery;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

final class BillPageChangeListener implements ViewPager.OnPageChangeListener {
	final MyBillActivity activity;

	BillPageChangeListener(MyBillActivity activity) {
		this.activity = activity;
	}

	public void onPageScrollStateChanged(int state) {
		FileLogger.info("adapter", "arg00=" + state);
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageSelected(int position) {
		this.activity.trackTab(position);
		HashMap<String, String> keyMap = new HashMap<String, String>();
		keyMap.put(WebtrendsTracker.paramEvent, "ZDCX");
		WebtrendsTracker.trackButtonClick(keyMap);
		// Labels are rebuilt only when the current month bill has a non-empty name; otherwise the
		// earlier tabTitles stay.
		if (!TextUtils.isEmpty(AppState.currentMonthBill.name)) {
			this.activity.tabTitles = this.activity.overviewFragment
					.buildMonthLabels(AppState.currentMonthBill.name);
		}
		// Page n gets 6 minus n months: page 0 covers 6, page 3 covers 3, and page 5 covers 1.
		if (position == 0) {
			this.activity.monthCounts[position] = 6;
		} else if (position == 1) {
			this.activity.monthCounts[position] = 5;
		} else if (position == 2) {
			this.activity.monthCounts[position] = 4;
		} else if (position == 3) {
			this.activity.monthCounts[position] = 3;
		} else if (position == 4) {
			this.activity.monthCounts[position] = 2;
		} else if (position == 5) {
			this.activity.monthCounts[position] = 1;
		}
		// Positions from 6 up set no count and start no query. For lower positions the loader is
		// shown and historyLoaded is set before the query begins.
		if (position < 6) {
			this.activity.showLoading();
			BjApplication.historyLoaded = true;
			// The page index is passed as both the third and the fifth argument, with the month
			// count between them.
			this.activity.pageQueries[position] = new HistoryBillQuery(
					this.activity, this.activity.loadCallback, position,
					this.activity.monthCounts[position], position);
			this.activity.pageQueries[position].startQuery();
		}
	}
}
