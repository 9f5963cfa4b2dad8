/*
 * Closes the ChangePackageActivity it was built with when the bound view is clicked.
 */
package com.raldara.ms.ui.flow;

import android.view.View;

final class ChangePackageFinishListener implements View.OnClickListener {
	final ChangePackageActivity activity;
	ChangePackageFinishListener(ChangePackageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
