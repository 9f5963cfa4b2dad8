/*
 * On click, opens a dialog titled yewuTitle that shows cancelText. 确定 runs shareListener, and both
 * 取消 and dismissal run dismissListener.
 */
package com.raldara.ms.ui.service;

import android.view.View;
import android.view.View.OnClickListener;

import com.raldara.ms.ui.view.DialogUtil;

final class ConfirmDialogClickListener implements OnClickListener {
	final MyBizProcActivity activity;

	ConfirmDialogClickListener(MyBizProcActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		DialogUtil.showDialog(activity, activity.yewuTitle,
				activity.cancelText, "确定", activity.shareListener, "取消",
				activity.dismissListener, activity.dismissListener, true,
				false);
	}
}
