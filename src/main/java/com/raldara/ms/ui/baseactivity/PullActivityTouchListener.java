/*
 * Swaps the touched view's background to the pressed drawable on finger down and back to the
 * normal one on finger up.
 */
package com.raldara.ms.ui.baseactivity;

import android.view.MotionEvent;
import android.view.View;

import com.raldara.ms.ui.R;

final class PullActivityTouchListener implements View.OnTouchListener {
	final BjBasePullActivity activity;

	PullActivityTouchListener(BjBasePullActivity act) {
		activity = act;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setBackgroundResource(R.drawable.back_active);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			v.setBackgroundResource(R.drawable.active_normal);
		}
		// Returns false so the touch still reaches the view's click handling.
		return false;
	}
}
