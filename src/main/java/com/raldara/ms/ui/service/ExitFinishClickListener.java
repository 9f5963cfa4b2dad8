/*
 * Sets the end activity's checkedFlag, dismisses whatever dialog DialogUtil is showing, and then
 * finishes the activity, with the flag set before finish runs.
 */
package com.raldara.ms.ui.service;

import android.view.View;

import com.raldara.ms.ui.view.DialogUtil;

final class ExitFinishClickListener implements android.view.View.OnClickListener {

	final AndFamilyEndActivity activity;
	
	@Override
	public void onClick(View v) {
		activity.checkedFlag = true;
		DialogUtil.dismissDialog();
		activity.finish();
	}
	
	ExitFinishClickListener(AndFamilyEndActivity endActivity) {
		activity = endActivity;
	}
}
