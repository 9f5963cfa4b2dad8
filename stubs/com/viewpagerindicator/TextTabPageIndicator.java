// Replacement for the view-pager-indicator library: text tabs for a ViewPager on a background colour the code sets, the selected one blue and underlined.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class TextTabPageIndicator extends TabPageIndicator {

    public TextTabPageIndicator(Context context) {
        this(context, null);
    }

    public TextTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineColor = Color.parseColor("#1e88e5");
    }

    /** Background colour of the tab row. */
    public void a(int color) {
        setBackgroundColor(color);
    }

    public void b(int item) {
        setCurrentItem(item);
    }
}
