// Replacement for the view-pager-indicator library: one circle a page of a ViewPager, the current one filled; a tap on a circle switches to its page.
package com.viewpagerindicator;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.raldara.ms.ui.R;

public class CirclePageIndicator extends View implements PageIndicator {
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private int current;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.vpiCirclePageIndicatorStyle);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources res = getResources();
        pagePaint.setColor(res.getColor(R.color.default_circle_indicator_page_color));
        fillPaint.setColor(res.getColor(R.color.default_circle_indicator_fill_color));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(res.getColor(R.color.default_circle_indicator_stroke_color));
        strokePaint.setStrokeWidth(res.getDimension(R.dimen.default_circle_indicator_stroke_width));
        radius = res.getDimension(R.dimen.default_circle_indicator_radius);
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        current = pager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    private int count() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    /** x of the centre of circle i, the row centred in the view. */
    private float centerX(int i) {
        return (getWidth() - (count() * 3 - 1) * radius) / 2 + radius + i * 3 * radius;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = (int) (getPaddingLeft() + getPaddingRight() + (count() * 3 - 1) * radius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthSpec), resolveSize(height, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        for (int i = 0; i < count(); i++) {
            canvas.drawCircle(centerX(i), cy, radius, i == current ? fillPaint : pagePaint);
            canvas.drawCircle(centerX(i), cy, radius, strokePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int page = Math.round((event.getX() - centerX(0)) / (3 * radius));
            viewPager.setCurrentItem(Math.max(0, Math.min(count() - 1, page)));
        }
        return true;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
