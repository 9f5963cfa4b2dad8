package com.chinamobile.contacts.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Dial pad grid: lays its visible children out in rows of three equal cells.
 */
public class ButtonGridLayout extends ViewGroup {
	private static final int COLUMNS = 3;

	public ButtonGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int cellWidth = width / COLUMNS;
		int rowHeight = 0;
		int count = 0;
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
			if (++count % COLUMNS == 0) {
				height += rowHeight;
				rowHeight = 0;
			}
		}
		height += rowHeight;
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cellWidth = (r - l) / COLUMNS;
		int x = 0;
		int y = 0;
		int count = 0;
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			child.layout(x, y, x + cellWidth, y + child.getMeasuredHeight());
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
			x += cellWidth;
			if (++count % COLUMNS == 0) {
				x = 0;
				y += rowHeight;
				rowHeight = 0;
			}
		}
	}
}
