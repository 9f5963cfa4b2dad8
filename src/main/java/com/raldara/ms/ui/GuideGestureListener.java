/*
 * Turns horizontal flings on the guide into moves between its four pages, numbered 0 to 3, keeping
 * the current page in the activity's swipeStartPage. Flinging past the last page, or tapping while
 * on it, enters the splash.
 */
package com.raldara.ms.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GuideGestureListener extends GestureDetector.SimpleOnGestureListener {
	final GuideActivity guideActivity;
	GuideGestureListener(GuideActivity guideActivity){
		this.guideActivity = guideActivity;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A finger moved right by more than 30 px steps back a page, clamped at 0. A move of 30 px
		// or less either way changes nothing but is still consumed.
		if (e1.getX() - e2.getX() < -30) {
			guideActivity.swipeStartPage--;
			if (guideActivity.swipeStartPage <= 0)
				guideActivity.swipeStartPage = 0;
			guideActivity.showPage(guideActivity.swipeStartPage);
		} else if (e1.getX() - e2.getX() > 30) {
			guideActivity.swipeStartPage++;
			// Past page 3 the splash is entered and the index is clamped, so page 3 is shown again
			// behind it.
			if (guideActivity.swipeStartPage > 3) {
				guideActivity.enterSplash();
				guideActivity.swipeStartPage = 3;
			}
			guideActivity.showPage(guideActivity.swipeStartPage);
		}
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (guideActivity.swipeStartPage == 3)
			guideActivity.enterSplash();
		return super.onSingleTapUp(e);
	}
}
