/*
 * Closes ShareActivity when a touch on the overlay is released above the top edge of the
 * relative_top_hub view. It compares the touch's y in the overlay's coordinates with that view's
 * top, and it consumes every touch so nothing under the overlay receives it.
 */
package com.raldara.ms.ui.openshare;

import android.view.MotionEvent;
import android.view.View;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.util.FileLogger;

final class TouchOutsideListener implements View.OnTouchListener {
	final ShareActivity activity;

	TouchOutsideListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// getTop is relative to the view's parent, so the check holds only while that parent lines
		// up with the overlay's top.
		int height = activity.findViewById(R.id.relative_top_hub).getTop();
		int y = (int) event.getY();
        FileLogger.info("y==", "y=" + y + " == height=" + height);

		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Only the release matters; for example, with the hub's top at 400, a release at y 250
			// closes the panel and a release at y 500 does not.
			if (y < height) {
				activity.finish();
			}
		}
		return true;
	}
}
