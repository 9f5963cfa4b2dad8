/*
 * Makes a ListView measure tall enough for all its rows, so it can sit inside a scrolling parent
 * and show every item instead of scrolling.
 */
package com.raldara.ms.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Description: 一个在scrollview中显示的listview，目的是让listview可以显示全部的item而不是滑动显示
 */
public class ListViewInScrollView extends ListView {
    
    public ListViewInScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    public ListViewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewInScrollView(Context context) {
        super(context);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits the size bits a MeasureSpec keeps, and AT_MOST lets the list
        // grow to its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
