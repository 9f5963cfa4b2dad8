/*
 * Feeds touch events from any of the four guide page layouts into the activity's single shared
 * gesture detector, so flings and taps behave the same on every page.
 */
package com.raldara.ms.ui;

import android.view.MotionEvent;
import android.view.View;

final class GuideTouchListener implements View.OnTouchListener {
	final GuideActivity guideActivity;
	GuideTouchListener(GuideActivity guideActivity){
		this.guideActivity = guideActivity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true for the guide layouts keeps the later events of the same gesture coming
		// to this listener. Other views get false and keep their normal handling.
		boolean result = true;
		if (v == guideActivity.guideLayouts[0])
			guideActivity.gestureDetector.onTouchEvent(event);
		else if (v == guideActivity.guideLayouts[1])
			guideActivity.gestureDetector.onTouchEvent(event);
		else if (v == guideActivity.guideLayouts[2])
			guideActivity.gestureDetector.onTouchEvent(event);
		else if (v == guideActivity.guideLayouts[3])
			guideActivity.gestureDetector.onTouchEvent(event);
		else
			result = false;
		return result;
	}
}
