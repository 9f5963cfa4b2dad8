// Replacement for the view-pager-indicator library: text tabs for a ViewPager, the selected one blue with a blue line under it.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class TabBluePageIndicator extends TabPageIndicator {

    public TabBluePageIndicator(Context context) {
        this(context, null);
    }

    public TabBluePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedColor = Color.parseColor("#1565c0");
        lineColor = selectedColor;
    }
}
