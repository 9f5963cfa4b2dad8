/*
 * On click, sets the activity's pending flag, closes the current DialogUtil dialog, then finishes
 * the activity, in that order.
 */
package com.raldara.ms.ui.service.new5;

import android.view.View;

import com.raldara.ms.ui.view.DialogUtil;

/**
 * 关闭结果对话框回调
 */
final class ExitClickListener implements View.OnClickListener {
	final NewAndFamilyEndActivity activity;
	ExitClickListener(NewAndFamilyEndActivity activity) {
		this.activity=activity;
	}
	public void onClick(View v) {
		activity.pending=true;
		DialogUtil.dismiss();
		activity.finish();
	}
}
