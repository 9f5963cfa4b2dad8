// Replacement for the view-pager-indicator library: text tabs for a ViewPager with a line under the selected one.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class TabLinePageIndicator extends TabPageIndicator {

    public TabLinePageIndicator(Context context) {
        this(context, null);
    }

    public TabLinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedColor = Color.parseColor("#222222");
        lineColor = Color.parseColor("#1e88e5");
    }

    public void a(int item) {
        setCurrentItem(item);
    }
}
