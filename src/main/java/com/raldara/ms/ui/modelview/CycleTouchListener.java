/*
 * Restarts auto play on the cycle view at every touch and returns false so the touch is not
 * consumed.
 */
package com.raldara.ms.ui.modelview;

import android.view.MotionEvent;
import android.view.View;

final class CycleTouchListener
		implements android.view.View.OnTouchListener {

	final UICycleRecommendView view;

	CycleTouchListener(UICycleRecommendView v) {
		view = v;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		view.startAutoPlay();
		return false;
	}
}
