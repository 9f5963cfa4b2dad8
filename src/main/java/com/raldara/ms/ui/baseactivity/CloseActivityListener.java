/*
 * A click listener that finishes the ReChargeWebActivity it was built with, so a tap closes that
 * screen.
 */
package com.raldara.ms.ui.baseactivity;

import android.view.View;

final class CloseActivityListener implements View.OnClickListener {
	final ReChargeWebActivity activity;
	CloseActivityListener(final ReChargeWebActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
