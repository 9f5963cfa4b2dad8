/*
 * Finishes the process activity when the view is clicked, with no dialog or other state change.
 */
package com.raldara.ms.ui.service;

import android.view.View;
import android.view.View.OnClickListener;

final class ProcBackClickListener implements OnClickListener {
	final MyBizProcActivity activity;

	ProcBackClickListener(MyBizProcActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
