package com.raldara.ms.ui.util;

import android.app.Activity;
import android.view.View;

/**
 * Fails with ClassCastException if the shared GoToActivityUtils.context is not an Activity.
 */
final class FinishClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		((Activity) GoToActivityUtils.context).finish();
	}
}
