/*
 * Receives the broadband query's result messages, dismissing any open dialog first. On 100 it
 * shows a success alert when order.count is 0, whose confirm runs dateClickListener, otherwise the
 * order's message; -100 goes to handlerError.
 */
package com.raldara.ms.ui.service;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.view.DialogUtil;

final class BroadQueryHandler extends Handler {
	BroadQueryHandler(MyBroadBizQueryActivity myBroadBizQueryActivity) {
		activity = myBroadBizQueryActivity;
	}

	@Override
	public void handleMessage(Message message) {
		DialogUtil.dismiss();
		String msg = (String) message.obj;
		switch (message.what) {
		case 100:
			if (activity.order.count == 0) {
				DialogUtil.showAlert(activity, "提示", "尊敬的客户，您的宽带安装预约请求已经受理成功！",
						"确定", activity.dateClickListener, "", null);
			} else {
				DialogUtil.showAlert(activity, "提示", BjApplication.orDefaultMsg(activity.order.message), "确定", null, "", null);
			}
			break;
		case -100:
			activity.handlerError(message.arg1, msg);
			break;
		}
	}
	final MyBroadBizQueryActivity activity;
}
