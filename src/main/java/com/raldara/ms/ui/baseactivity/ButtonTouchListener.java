/*
 * Gives a touched view a pressed background on finger down and restores the normal one on finger
 * up; other actions leave the background unchanged.
 */
package com.raldara.ms.ui.baseactivity;

import android.view.MotionEvent;
import android.view.View;

import com.raldara.ms.ui.R;

final class ButtonTouchListener implements View.OnTouchListener
{
	final BjBaseFragmentActivity activity;
	
	ButtonTouchListener(BjBaseFragmentActivity act)
	{
		activity = act;
	}
	
	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			v.setBackgroundResource(R.drawable.back_active);
		}
		else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			v.setBackgroundResource(R.drawable.active_normal);
		}
		// Not consuming the touch lets the view's own click handling still run.
		return false;
	}
}
