// Replacement for the view-pager-indicator library: text tabs for a ViewPager, the selected one green with a green line under it.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class TabGreenPageIndicator extends TabPageIndicator {

    public TabGreenPageIndicator(Context context) {
        this(context, null);
    }

    public TabGreenPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedColor = Color.parseColor("#2e7d32");
        lineColor = selectedColor;
    }

    public void a(int item) {
        setCurrentItem(item);
    }
}
