/*
 * A GridView that swallows every ACTION_MOVE touch event before normal dispatch, so a drag never
 * scrolls the grid itself.
 */
package com.raldara.ms.ui.view.new4;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 重写该方法，拦截滑动事件，使GridView自身不滚动
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning true marks the move as handled without passing it on; other actions such as
		// down and up are still dispatched normally.
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

}
