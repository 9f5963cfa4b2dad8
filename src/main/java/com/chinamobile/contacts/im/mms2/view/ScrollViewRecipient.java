/*
 * A ScrollView whose automatic scrolling, which brings a focused child rect into view, can be
 * switched off. While needComputeScrollLayout(false) is in effect,
 * computeScrollDeltaToGetChildRectOnScreen returns 0 and the view stays put. Passing true restores
 * the normal delta, and scrolling starts enabled.
 */
package com.chinamobile.contacts.im.mms2.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewRecipient extends ScrollView {

	private boolean isRePaint = true;
	
	public ScrollViewRecipient(Context context) {
		super(context);
	}

	public ScrollViewRecipient(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollViewRecipient(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		if (isRePaint) {
			return super.computeScrollDeltaToGetChildRectOnScreen(rect);
		}else {
			return 0;
		}
	}

	public void needComputeScrollLayout(boolean isRePaint) {
		this.isRePaint = isRePaint;
	}
}
