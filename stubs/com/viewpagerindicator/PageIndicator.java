// Replacement for the view-pager-indicator library: a page indicator, told of its ViewPager's page changes.
package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
}
