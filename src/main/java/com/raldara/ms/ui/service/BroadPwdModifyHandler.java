/*
 * Shows the outcome of a broadband password change. BroadPwdModifyListener sends what 100 when the
 * request finishes and -100 with a code and text on error.
 */
package com.raldara.ms.ui.service;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.view.DialogUtil;

final class BroadPwdModifyHandler extends Handler {
	final MyBroadPwdMdfActivity activity;

	BroadPwdModifyHandler(MyBroadPwdMdfActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		final String errorMessage = (String) msg.obj;
		DialogUtil.dismissDialog();
		switch (msg.what) {
		case 100:
			// A finished request counts as success only when countResult.count is 0; otherwise its
			// message, or the default text, is shown.
			if (activity.countResult.count == 0) {
				DialogUtil.showDialog(activity, "提示", "修改宽带密码成功", "确定",
						null, "", null);
			} else {
				DialogUtil.showDialog(activity, "提示", BjApplication
						.orDefaultMsg(activity.countResult.message), "确定", null, "", null);
			}
			break;
		case -100:
			activity.showError(msg.arg1, errorMessage);
			break;
		}
	}
};
