/*
 * Turns the alias request's outcome, posted by BroadAlsLoadCallback, into a dialog: what 100 marks
 * a finished request, and -100 marks a failure that carries its code in arg1 and its text in obj.
 */
package com.raldara.ms.ui.service;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.view.DialogUtil;

final class BroadAlsHandler extends Handler {
	final MyBroadAlsActivity activity;

	BroadAlsHandler(MyBroadAlsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		DialogUtil.dismiss();
		final String errorMsg = (String) msg.obj;
		switch (msg.what) {
		case 100:

			// A finished request counts as success only when count is 0, and only then does the OK
			// button run clearListener; otherwise the server message, or the default text, is
			// shown.
			if (activity.aliasEntity.count == 0) {
				DialogUtil.show(activity, "提示", "别名设置成功", "确定", activity.clearListener, "", null);
			} else {
				DialogUtil.show(activity, "提示", BjApplication.orDefaultMsg(activity.aliasEntity.message), "确定", null, "", null);
			}
			break;

		case -100:
			activity.showError(msg.arg1, errorMsg);
			break;
		}
	}
}
