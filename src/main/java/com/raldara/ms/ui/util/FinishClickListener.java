package com.raldara.ms.ui.util;

import android.app.Activity;
import android.view.View;

/**
 * Fails with ClassCastException if the shared DialogUtil.context is not an Activity.
 */
final class FinishClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		((Activity) DialogUtil.context).finish();
	}
}
