/*
 * Sets the close icon as the view's background on every touch event, without consuming it, so
 * clicks still reach the view.
 */
package com.raldara.ms.ui.baseactivity;

import android.view.MotionEvent;
import android.view.View;

import com.raldara.ms.ui.R;

final class CloseTouchListener implements View.OnTouchListener
{
	final WebActivity activity;
	
	CloseTouchListener(WebActivity act)
	{
		activity = act;
	}
	
	public boolean onTouch(View v, MotionEvent event)
	{
		v.setBackgroundResource(R.drawable.icon_close);
		return false;
	}
}
