/*
 * Closes the ShareActivity it was built with when clicked; showNotInstalledDialog uses it as the
 * dialog's button handler.
 */
package com.raldara.ms.ui.openshare;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final ShareActivity activity;

	CancelClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
        activity.finish();
	}
}
