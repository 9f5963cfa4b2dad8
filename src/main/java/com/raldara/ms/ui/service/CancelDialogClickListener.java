/*
 * On click, opens a dialog titled yewuTitle that shows orderText. 确定 runs cancelListener, and both
 * 取消 and dismissal run dismissListener.
 */
package com.raldara.ms.ui.service;

import android.view.View;
import android.view.View.OnClickListener;

import com.raldara.ms.ui.view.DialogUtil;

final class CancelDialogClickListener implements OnClickListener {
	final MyBizProcActivity activity;

	CancelDialogClickListener(MyBizProcActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DialogUtil.showDialog(activity, activity.yewuTitle, activity.orderText,
				"确定", activity.cancelListener, "取消", activity.dismissListener,
				activity.dismissListener, true, false);
	}
}
