/*
 * Calls startAutoPlay on the owning view for every touch event. It returns false, so the touched
 * view still handles the event itself.
 */
package com.raldara.ms.ui.modelview;

import android.view.MotionEvent;
import android.view.View;

final class CyclePlayTouchListener implements View.OnTouchListener {
	final UICyclePlayView owner;

	CyclePlayTouchListener(UICyclePlayView outer) {
		owner = outer;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		owner.startAutoPlay();
		return false;
	}
}
