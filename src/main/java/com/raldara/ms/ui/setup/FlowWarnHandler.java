/*
 * Runs on the UI thread for the flow-warning screen and receives the codes posted by the load and
 * save callbacks: 1 after a query, 2 after an update, and negative values on errors. It always
 * closes the progress dialog first. It then syncs the selection lists or shows a message, and
 * skips error reports once errorShown is set.
 */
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
			// A zero index means the query succeeded. The server items are copied with orderList
			// as the other argument, then the options are redrawn.
			if (BjApplication.flowWarnQueryResult.index == 0) {
				activity.copyList(BjApplication.flowWarnQueryResult.items,
						activity.orderList);
				activity.resetOptions();
			} else if (!activity.errorShown) {
				activity.showMessage(BjApplication.flowWarnQueryResult.remark);
			}
		} else if (msg.what == 2) {
			if (BjApplication.flowWarnUpdateResult.code == 0) {
				// copyList is called with its arguments in the reverse order of the query case.
				activity.copyList(activity.orderList,
						BjApplication.flowWarnQueryResult.items);
				Toast.makeText(activity,
						"您的流量提醒已设置成功!", 0).show();
			} else if (!activity.errorShown) {
				Toast.makeText(activity, BjApplication.flowWarnUpdateResult.remark,
						0).show();
			}
		} else if (!activity.errorShown) {
			// Reached for both -1 and -2. msg.obj carries the error text that the callbacks set.
			String errorMsg = BjApplication.checkErrorMsg((String) msg.obj);
			activity.showMessage(errorMsg);
		}
	}
}
