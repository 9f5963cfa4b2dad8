/*
 * On every touch event, whether down, move or up, sets the view's background to icon_close. It
 * returns false, which leaves the event for the view's other handlers, such as its click listener.
 */
package com.raldara.ms.ui.baseactivity;

import android.view.MotionEvent;
import android.view.View;

import com.raldara.ms.ui.R;

final class CloseIconTouchListener implements View.OnTouchListener {

	final ReChargeWebActivity activity;
	CloseIconTouchListener(final ReChargeWebActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		view.setBackgroundResource(R.drawable.icon_close);
		return false;
	}

}
