/*
 * Finishes the process activity when clicked. It does the same as ProcBackClickListener but is
 * kept as its own instance.
 */
package com.raldara.ms.ui.service;

import android.view.View;
import android.view.View.OnClickListener;

final class ProcCancelClickListener implements OnClickListener {
	final MyBizProcActivity activity;

	ProcCancelClickListener(MyBizProcActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
