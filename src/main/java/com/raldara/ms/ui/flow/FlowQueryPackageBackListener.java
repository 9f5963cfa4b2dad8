/*
 * Back button handler for the package query screen: cancels packageLoader when one exists, and
 * catches any exception from cancel so that finish() still closes the screen.
 */
package com.raldara.ms.ui.flow;

import android.view.View;

class FlowQueryPackageBackListener implements View.OnClickListener {
	FlowQueryPackageBackListener (FlowQueryPackageActivity a) { activity = a;}
	FlowQueryPackageActivity activity;
	
	@Override
	public void onClick(View v) {
		try {
			if (activity.packageLoader != null)
				activity.packageLoader.cancel();
			if (activity.packageLoader != null)
				activity.packageLoader.cancel();
			if (activity.packageLoader != null)
				activity.packageLoader.cancel();
		} catch (Exception e) {
		}
		activity.finish();
	}
}
