// Replacement for the view-pager-indicator library: text tabs for a ViewPager on a background colour the code sets, the selected one blue and underlined.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class TextTabPageIndicator extends TabGreenPageIndicator {

    public TextTabPageIndicator(Context context) {
        this(context, null);
    }

    public TextTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedColor = Color.parseColor("#1e88e5");
        lineColor = selectedColor;
    }

    /**
     * Background colour of the tab row; once a pager is bound, the page to show (one layout holds this view
     * for screens that take it as a TabGreenPageIndicator).
     */
    public void a(int value) {
        if (viewPager == null) {
            setBackgroundColor(value);
        } else {
            super.a(value);
        }
    }

    public void b(int item) {
        setCurrentItem(item);
    }
}
