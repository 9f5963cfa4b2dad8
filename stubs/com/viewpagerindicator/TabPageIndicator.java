// Replacement for the view-pager-indicator library: a row of tabs bound to a ViewPager, one a page with its title, the selected one coloured (and underlined where a line colour is set); a tap switches the page.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageIndicator extends LinearLayout implements PageIndicator {
    protected int selectedColor = Color.parseColor("#1e88e5");
    protected int normalColor = Color.parseColor("#666666");
    protected int lineColor;
    private final Paint linePaint = new Paint();
    protected ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int selected;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager == pager) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener l) {
        listener = l;
    }

    /** Rebuilds the tabs from the adapter. */
    public void notifyDataSetChanged() {
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tab = createTab(adapter, i);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    onTabClicked(index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        select(viewPager.getCurrentItem());
        requestLayout();
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        select(item);
    }

    protected View createTab(PagerAdapter adapter, int index) {
        TextView tab = new TextView(getContext());
        CharSequence title = adapter.getPageTitle(index);
        tab.setText(title == null ? "" : title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        return tab;
    }

    protected void onTabClicked(int index) {
        setCurrentItem(index);
    }

    protected void select(int index) {
        selected = index;
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == index);
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(i == index ? selectedColor : normalColor);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(selected);
        if (lineColor != 0 && tab != null) {
            linePaint.setColor(lineColor);
            float h = 3 * getResources().getDisplayMetrics().density;
            canvas.drawRect(tab.getLeft(), getHeight() - h, tab.getRight(), getHeight(), linePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, offset, offsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
