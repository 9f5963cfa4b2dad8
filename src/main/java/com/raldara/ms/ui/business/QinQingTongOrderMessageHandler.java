/*
 * Handler callback for order results of QinQingTongOrderActivity: on message -105 or 105 it
 * dismisses the loading dialog, picks a success or failure text from selectedMode, shows a result
 * dialog and, when the activity's mode is 0, reports 99 or -99 to the tracker. Other messages are
 * ignored, and false is always returned.
 */
package com.raldara.ms.ui.business;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

/**
 * Shows the result dialog of an order request of
 * {@link QinQingTongOrderActivity} and reports the result.
 */
final class QinQingTongOrderMessageHandler implements Handler.Callback {
	final QinQingTongOrderActivity activity;

	QinQingTongOrderMessageHandler(QinQingTongOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		String infoText = "";
		switch (msg.what) {
		// -105 is treated as failure; selectedMode 0 gives orderFailText, 1 gives trialFailText,
		// and any other value leaves the title empty.
		case -105:
			DialogUtil.dismissLoading();
			infoText = "";
			if (activity.selectedMode == 0) {
				infoText = activity.orderFailText;
			} else if (activity.selectedMode == 1) {
				infoText = activity.trialFailText;
			}
			// The detail line uses the last response's message, passed through orDefaultMsg.
			DialogUtil.showDialog(activity, R.drawable.dinggou_failed,
					infoText,
					BjApplication.orDefaultMsg(BjApplication.lastResponse.message),
					"确定", null);
			if (activity.mode == 0) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put(WebtrendsTracker.paramSiN, activity.bizCode);
				params.put(WebtrendsTracker.paramSiX, "-99");// 错误
				WebtrendsTracker.trackButtonClick(params);
			}
			break;
		case 105:
			DialogUtil.dismissLoading();
			// Message 105 still needs a response code of 0 to count as success; any other code
			// shows a fixed failure title instead.
			if (BjApplication.lastResponse.code == 0) {
				infoText = "";
				if (activity.selectedMode == 0) {
					infoText = activity.orderDoneText;
				} else if (activity.selectedMode == 1) {
					infoText = activity.trialDoneText;
				}
				// stopAllServices runs before the success dialog is shown.
				BjApplication.stopAllServices(activity);
				DialogUtil.showDialog(activity, R.drawable.dinggou_successed,
						infoText, "", "确定", null);
				if (activity.mode == 0) {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put(WebtrendsTracker.paramSiN, activity.bizCode);
					params.put(WebtrendsTracker.paramSiX, "99");// 成功
					WebtrendsTracker.trackButtonClick(params);
				}
			} else {
				// 订购失败
				DialogUtil.showDialog(activity, R.drawable.dinggou_failed,
						"订购失败",
						BjApplication.orDefaultMsg(BjApplication.lastResponse.message),
						"确定", null);
				if (activity.mode == 0) {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put(WebtrendsTracker.paramSiN, activity.bizCode);
					params.put(WebtrendsTracker.paramSiX, "-99");// 错误
					WebtrendsTracker.trackButtonClick(params);
				}
			}
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
