package com.raldara.ms.ui.service;

import android.support.v4.view.ViewPager;

/**
 * Reports each newly selected tab of the business screens: the main tabs of MyBizActivity, the
 * tabs of MyBizFreeActivity and the sub-tabs of the free-trial page (BizFreeFragment).
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {
	final MyBizActivity bizActivity;
	final MyBizFreeActivity freeActivity;
	final BizFreeFragment freeFragment;

	PageChangeListener(MyBizActivity activity) {
		this(activity, null, null);
	}

	PageChangeListener(MyBizFreeActivity activity) {
		this(null, activity, null);
	}

	PageChangeListener(BizFreeFragment fragment) {
		this(null, null, fragment);
	}

	private PageChangeListener(MyBizActivity bizActivity, MyBizFreeActivity freeActivity, BizFreeFragment freeFragment) {
		this.bizActivity = bizActivity;
		this.freeActivity = freeActivity;
		this.freeFragment = freeFragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (bizActivity != null) {
			bizActivity.handleTab(position);
		} else if (freeActivity != null) {
			freeActivity.reportStat(position);
		} else {
			freeFragment.logTabEvent(position);
		}
	}
}
