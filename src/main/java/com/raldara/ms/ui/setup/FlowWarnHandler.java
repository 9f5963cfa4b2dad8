package com.raldara.ms.ui.setup;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.view.DialogUtil;

final class FlowWarnHandler extends Handler
{
	final FlowWarnSetupActivity activity;

	FlowWarnHandler (FlowWarnSetupActivity activity)
	{
		this.activity = activity;
	}

	public void handleMessage(Message msg) {

		DialogUtil.dismissProgress();

		if (msg.what == 1) {
			if (BjApplication.flowWarnQueryResult.resultCode == 0) {
				activity.copyList(BjApplication.flowWarnQueryResult.warnLevels,
						activity.orderList);
				activity.resetOptions();
			} else if (!activity.errorShown) {
				activity.showMessage(BjApplication.flowWarnQueryResult.resultMessage);
			}
		} else if (msg.what == 2) {
			if (BjApplication.flowWarnUpdateResult.resultCode == 0) {
				activity.copyList(activity.orderList,
						BjApplication.flowWarnQueryResult.warnLevels);
				Toast.makeText(activity,
						"您的流量提醒已设置成功!", 0).show();
			} else if (!activity.errorShown) {
				Toast.makeText(activity, BjApplication.flowWarnUpdateResult.resultMessage,
						0).show();
			}
		} else if (!activity.errorShown) {
			String errorMsg = BjApplication.checkErrorMsg((String) msg.obj);
			activity.showMessage(errorMsg);
		}
	}
}
