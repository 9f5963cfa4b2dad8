// Replacement for the view-pager-indicator library: text tabs for a ViewPager, the selected one white on a blue background; a listener hears of each tab tapped.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class IconBkTabPageIndicator extends TabPageIndicator {

    /** Told the index of each tab the user taps. */
    public interface OnTabReselectedListener {
        void onTabReselected(int index);
    }

    private OnTabReselectedListener tabListener;

    public IconBkTabPageIndicator(Context context) {
        this(context, null);
    }

    public IconBkTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedColor = Color.WHITE;
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        tabListener = listener;
    }

    @Override
    protected void select(int index) {
        super.select(index);
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setBackgroundColor(i == index ? Color.parseColor("#1e88e5") : Color.TRANSPARENT);
        }
    }

    @Override
    protected void onTabClicked(int index) {
        super.onTabClicked(index);
        if (tabListener != null) {
            tabListener.onTabReselected(index);
        }
    }
}
