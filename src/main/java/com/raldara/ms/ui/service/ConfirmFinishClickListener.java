/*
 * Sets the fragment's hasError flag, then finishes the activity held in BizFreeFragment's static
 * currentActivity field.
 */
package com.raldara.ms.ui.service;

import android.view.View;

final class ConfirmFinishClickListener implements android.view.View.OnClickListener {

	final BizFreeFragment owner;
	
	@Override
	public void onClick(View v) {
		owner.hasError = true;
		BizFreeFragment.currentActivity.finish();
	}
	
	ConfirmFinishClickListener(BizFreeFragment fragment) {
		owner = fragment;
	}
}
