/*
 * Follows tab changes on the main ViewPager. Each selected page is stored in
 * BjApplication.currentTab, reported with its product code through sendMessageAlt, and logged as a
 * Webtrends button click with a short tab code. The two scroll callbacks do nothing.
 */
package com.raldara.ms.ui;

import android.support.v4.view.ViewPager;

import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;
import java.util.Map;

final class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    final BjMainActivity activity;

    MainPageChangeListener(BjMainActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
        // currentTab is set for every position, including any above 4, which get no reporting.
        BjApplication.currentTab = position;
        // Positions 0 to 4 map in order to home, service, life, discount and mine. For example,
        // landing on page 2 sends ProductCodes.tabLife and logs the event as "SH".
        if (position == 0) {
            BjApplication.sendMessageAlt(ProductCodes.tabHome);
            Map map = new HashMap();
            map.put(WebtrendsTracker.paramEvent, "SY");
            WebtrendsTracker.trackButtonClick(map);
        } else if (position == 1) {
            BjApplication.sendMessageAlt(ProductCodes.tabService);
            Map map = new HashMap();
            map.put(WebtrendsTracker.paramEvent, "FW");
            WebtrendsTracker.trackButtonClick(map);
        } else if (position == 2) {
            BjApplication.sendMessageAlt(ProductCodes.tabLife);
            Map map = new HashMap();
            map.put(WebtrendsTracker.paramEvent, "SH");
            WebtrendsTracker.trackButtonClick(map);
        } else if (position == 3) {
            BjApplication.sendMessageAlt(ProductCodes.tabDiscount);
            Map map = new HashMap();
            map.put(WebtrendsTracker.paramEvent, "YH");
            WebtrendsTracker.trackButtonClick(map);
        } else if (position == 4) {
            BjApplication.sendMessageAlt(ProductCodes.tabMine);
            Map map = new HashMap();
            map.put(WebtrendsTracker.paramEvent, "WD");
            WebtrendsTracker.trackButtonClick(map);
        }
        // The indicator background is reset on every selection, whatever the position.
        activity.tabIndicator.setBackgroundColor(ScreenDimens.colorWhiteBg);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
