/*
 * WebView that asks its parents not to intercept the gesture on every touch it receives, so
 * enclosing scroll containers leave scrolling to the page.
 */
package com.raldara.ms.ui.view.new5;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class TouchWebView extends WebView {

	public TouchWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TouchWebView(Context context) {
		super(context);

	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		requestDisallowInterceptTouchEvent(true);
		return super.onTouchEvent(event);
	}

}
