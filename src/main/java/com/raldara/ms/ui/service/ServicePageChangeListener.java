/*
 * Page listener for the bill history pager. On each page selection it records the position as
 * initialPage, reports a per-tab product code, and tracks a "ZDCX" button event; scroll callbacks
 * are ignored.
 */
package com.raldara.ms.ui.service;

import android.support.v4.view.ViewPager;

import com.aspire.util.AspLog;
import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.entity.ProductCodes;

import java.util.HashMap;

final class ServicePageChangeListener implements ViewPager.OnPageChangeListener {
	final BillHistoryFragment fragment;

	ServicePageChangeListener(BillHistoryFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(final int position) {
		AspLog.i("on", "arg1=" + position);
		// Stored before the reports are sent, so the fragment knows the current page even if
		// reporting fails.
		this.fragment.initialPage = position;
		//跳转统计
		String tab = "";
		// Positions 0 to 2 map to codes 512020, 512021 and 512022; any other position sends the
		// empty string.
		if (position == 0) {
			tab = ProductCodes.code512020;
		} else if (position == 1) {
			tab = ProductCodes.code512021;
		} else if (position == 2) {
			tab = ProductCodes.code512022;
		}
		BjApplication.sendMessageAlt(tab);
		
		HashMap<String, String> ext = new HashMap<String, String>();
		ext.put(WebtrendsTracker.paramEvent, "ZDCX");
		WebtrendsTracker.trackButtonClick(ext);
	}
}
