package com.raldara.ms.ui.setup;

import android.view.View;

/** 返回：关闭商务合作页 */
final class CooperateFinishClickListener implements View.OnClickListener {
	final CooperateActivity activity;

	CooperateFinishClickListener(CooperateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
