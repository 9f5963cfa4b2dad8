// Replacement for the view-pager-indicator library: tabs for a ViewPager showing each page's icon (from an IconPagerAdapter) above its title.
package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class TabIconPageIndicator extends TabPageIndicator {

    public TabIconPageIndicator(Context context) {
        this(context, null);
    }

    public TabIconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createTab(PagerAdapter adapter, int index) {
        TextView tab = (TextView) super.createTab(adapter, index);
        if (adapter instanceof IconPagerAdapter) {
            tab.setCompoundDrawablesWithIntrinsicBounds(0, ((IconPagerAdapter) adapter).getIconResId(index), 0, 0);
        }
        return tab;
    }
}
