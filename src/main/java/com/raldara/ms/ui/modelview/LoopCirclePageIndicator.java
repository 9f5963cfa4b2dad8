/*
 * Draws a row of page dots and one filled dot that marks the current page of a bound ViewPager,
 * for pagers whose adapter repeats a small set of pages. The indicator registers itself as the
 * pager's page-change listener. onPageScrolled and onPageSelected update currentPage,
 * positionOffset and selectedPage and then invalidate. onDraw reduces those positions modulo
 * pageCount to place the filled dot. Styling is read from theme attributes in the constructor and
 * size comes from onMeasure; setViewPager must run before setCurrentPage and before any dots are
 * drawn.
 */
package com.raldara.ms.ui.modelview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.res.Styleable;

public class LoopCirclePageIndicator extends View implements com.viewpagerindicator.PageIndicator {
	private final Paint pagePaint;
	/**
	 * Number of dots drawn. setViewPager sets it, and onDraw draws nothing while it is zero.
	 */
	public int pageCount = 1;
	private final Paint strokePaint;
	private final Paint fillPaint;
	/**
	 * Compared against ViewPager.SCROLL_STATE_IDLE, which is 0. A value of 0 lays the dots out
	 * along x; any other value makes onMeasure and onDraw swap the axes.
	 */
	private int orientation;
	/**
	 * Position last accepted by onPageSelected or by restored state; it is drawn instead of
	 * currentPage when snap is set.
	 */
	private int selectedPage;

	private float radius;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageChangeListener;
	private int currentPage;
	/**
	 * Fraction of the way from currentPage to the next page, as reported by onPageScrolled. It
	 * slides the filled dot between dots when snap is off.
	 */
	private float positionOffset;
	private int scrollState;
	private boolean snap;

	private float lastMotionX = -1;
	private int activePointerId = -1;

	private int touchSlop;
	private int alignment = 0;

	public LoopCirclePageIndicator(Context context) {
		this(context, null);
	}

	public LoopCirclePageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.vpiCirclePageIndicatorStyle);
	}

	public LoopCirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// Layout previews get the paints but skip reading resources and attributes, so their
		// colors and radius stay at Paint and field defaults.
		if (isInEditMode())
			return;

		final Resources res = getResources();
		final int defaultPageColor = res.getColor(R.color.default_circle_indicator_page_color);
		final int defaultFillColor = res.getColor(R.color.default_circle_indicator_fill_color);
		final int defaultOrientation = res.getInteger(R.integer.default_circle_indicator_orientation);
		final int defaultStrokeColor = res.getColor(R.color.default_circle_indicator_stroke_color);
		final float defaultStrokeWidth = res.getDimension(R.dimen.default_circle_indicator_stroke_width);
		final float defaultRadius = res.getDimension(R.dimen.default_circle_indicator_radius);
		res.getBoolean(R.bool.default_circle_indicator_centered);
		final boolean defaultSnap = res.getBoolean(R.bool.default_circle_indicator_snap);

		// The numeric indexes below are positions within Styleable.CirclePageIndicator, so they
		// must match its order.
		TypedArray a = context.obtainStyledAttributes(attrs, Styleable.CirclePageIndicator,
				defStyle, 0);

		this.alignment = a.getInt(2, defaultOrientation);
		this.orientation = a.getInt(0, defaultOrientation);

		pagePaint.setStyle(Paint.Style.FILL);
		pagePaint.setColor(a.getColor(5, defaultPageColor));
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(a.getColor(8, defaultStrokeColor));
		strokePaint.setStrokeWidth(a.getDimension(3, defaultStrokeWidth));
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(a.getColor(4, defaultFillColor));
		radius = a.getDimension(6, defaultRadius);
		snap = a.getBoolean(7, defaultSnap);

		Drawable background = a.getDrawable(1);
		if (background != null) {
			setBackgroundDrawable(background);
		}

		// The TypedArray must be recycled only after its last read, which includes the background
		// drawable above.
		a.recycle();

		final ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);

	}

	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			if (viewPager == null) {
				result = specSize;
			} else {
				// Along the dot axis each of the adapter's pages takes 2*radius, each gap takes
				// radius, and 1 pixel is added. Example: 3 pages, radius 4 and no padding give 24
				// + 8 + 1 = 33, and AT_MOST then caps that at the parent size.
				final int count = viewPager.getAdapter().getCount();
				result = (int) (getPaddingLeft() + getPaddingRight() + (count * 2 * radius) + ((count
						- 1) * radius) + 1);
			}
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}

		return result;
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			// Across the dot axis only one diameter plus padding is needed; radius 4 with no
			// padding gives 9.
			result = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	public void refresh() {
		invalidate();
	}

	public void setRadius(float radius) {
		this.radius = radius;
		invalidate();
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
		invalidate();
	}


	public void setViewPager(ViewPager view, long pages) {
		// pages is narrowed to int and stored even when view is already bound, so calling again
		// with the same pager only updates the dot count.
		this.pageCount = (int) pages;
		if (this.viewPager == view) {
			return;
		}
		if (this.viewPager != null) {
			// Detaches this indicator from the previous pager before it listens to the new one.
			this.viewPager.setOnPageChangeListener(null);
		}
		// The pager is not rebound if it has no adapter, but pageCount has already changed.
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		this.viewPager = view;
		this.viewPager.setOnPageChangeListener(this);
		invalidate();
	}

	/**
	 * Requires a bound pager. It moves the pager and records the page, so the next draw can place
	 * the dot before any scroll callback arrives.
	 */
	public void setCurrentPage(int currentPage) {
		if (this.viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		viewPager.setCurrentItem(currentPage);
		this.currentPage = currentPage;

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewPager == null||pageCount==0) {
			return;
		}
		if (currentPage % pageCount >= pageCount) {
			setCurrentPage(pageCount * 1000 + pageCount - 1);
			return;
		}

		int width;
		int paddingLeft, paddingTop, paddingRight;
		float length;
		float left;
		float centerY;
		float dX, dY;

		// Width and paddings are swapped for vertical mode, so the rest of the method computes
		// along a single axis.
		if (orientation == ViewPager.SCROLL_STATE_IDLE) {
			width = getWidth();
			paddingLeft = getPaddingLeft();
			paddingRight = getPaddingRight();
			paddingTop = getPaddingTop();
		} else {
			width = getHeight();
			paddingLeft = getPaddingTop();
			paddingRight = getPaddingBottom();
			paddingTop = getPaddingLeft();
		}

		// Dot pitch is one diameter plus a gap of one radius.
		length = radius * 3;

		centerY = radius + paddingTop;

		left = paddingLeft + radius;

		// 1 centers the dots, anything else aligns them to the end
		if(alignment == 1){
			// Example: width 100, no padding, radius 4, 3 pages. length is 12, so left = 4 + (50 -
			// 18) = 36 and the dots sit at 36, 48 and 60.
			left = left + ((width - paddingLeft - paddingRight)/2f - pageCount
					* length/2f);
		}else{
			// End alignment with the same numbers gives left = 4 + (100 - 36) = 68. The dots sit
			// at 68, 80 and 92, and the last dot's edge ends at 96.
			left = left + ((width - paddingLeft - paddingRight)- pageCount
					* length);
		}
		
		// Every draw sets these fixed colors, replacing the page, stroke and fill colors read from
		// attributes in the constructor.
		strokePaint.setColor(Color.parseColor("#d4d4d4"));
		strokePaint.setAlpha(60);
		pagePaint.setColor(Color.parseColor("#d4d4d4"));
		fillPaint.setColor(Color.parseColor("#878b92"));
		// Shadows the field. Page dots are filled at a radius reduced by half the stroke width, so
		// the outline drawn at full radius sits on their edge; radius 4 with stroke 2 gives a fill
		// radius of 3.
		float radius = this.radius;
		if (strokePaint.getStrokeWidth() > 0) {
			radius -= strokePaint.getStrokeWidth() / 2.0f;
		}

		for (int i = 0; i < pageCount; i++) {
			float cx = left + i * length;

			if (orientation == ViewPager.SCROLL_STATE_IDLE) {
				dX = cx;
				dY = centerY;
			} else {
				dX = centerY;
				dY = cx;
			}
			if (pagePaint.getAlpha() > 0) {
				canvas.drawCircle(dX, dY, radius, pagePaint);
			}
			// An outline is drawn only when the stroke width is positive, because only then does
			// the local radius differ from the field.
			if (radius != this.radius) {
				canvas.drawCircle(dX, dY, this.radius, strokePaint);
			}
		}

		// Reduces the looping position to a dot index. With 3 pages, currentPage 1001 maps to dot
		// 2, which is 24 pixels in when radius is 4.
		float cx = (snap ? selectedPage % pageCount : currentPage % pageCount) * length;
		if (!snap) {
			// Slides the filled dot toward the next dot during a drag; offset 0.5 adds 6 pixels to
			// those 24.
			cx += positionOffset * length;
		}

		if (orientation == ViewPager.SCROLL_STATE_IDLE) {
			dX = left + cx;
			dY = centerY;
		} else {
			dX = centerY;
			dY = left + cx;
		}
		// Drawn last and at full radius so it covers the page dot beneath it.
		canvas.drawCircle(dX, dY, this.radius, fillPaint);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (orientation == ViewPager.SCROLL_STATE_IDLE) {
			setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
		} else {
			// In vertical mode the dot-length measurement is applied to the height spec and the
			// thickness to the width spec.
			setMeasuredDimension(measureHeight(widthMeasureSpec), measureWidth(heightMeasureSpec));
		}
	}


	@Override
	public void onPageScrollStateChanged(int state) {
		// Stored so that onPageSelected can tell whether a selection arrives in the middle of a
		// scroll.
		scrollState = state;

		if (pageChangeListener != null) {
			pageChangeListener.onPageScrollStateChanged(state);
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Scroll callbacks alone drive currentPage and positionOffset, and they redraw on every
		// frame of a drag.
		currentPage = position;
		this.positionOffset = positionOffset;
		invalidate();

		if (pageChangeListener != null) {
			pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Without snap, a selection made during a scroll is left to onPageScrolled so the dot
		// keeps gliding. With snap, or when idle, the dot jumps at once.
		if (snap || scrollState == ViewPager.SCROLL_STATE_IDLE) {
			currentPage = position;
			selectedPage = currentPage;
			invalidate();
		}

		if (pageChangeListener != null) {
			pageChangeListener.onPageSelected(position);
		}
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Expects the state produced by onSaveInstanceState; any other Parcelable fails the cast.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		currentPage = savedState.currentPage;
		// Only currentPage is saved, so selectedPage is rebuilt from it and positionOffset is not
		// restored.
		selectedPage = currentPage;
		requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState savedState = new SavedState(superState);
		savedState.currentPage = currentPage;
		return savedState;
	}

	/**
	 * Parcel layout is the superclass state followed by one int. The Parcel constructor must read
	 * in the same order that writeToParcel writes.
	 */
	static class SavedState extends BaseSavedState {
		int currentPage;

		public SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			currentPage = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(currentPage);
		}

		public static final Parcelable.Creator CREATOR = new SavedStateCreator();
	}
}
