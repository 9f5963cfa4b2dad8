/*
 * Shows the outcome of an unsubscribe request. Each message closes the progress dialog and stores
 * its text as the title. For what 0 a success dialog appears whose button runs
 * dialogConfirmListener, and for what -1 a failure dialog appears; both cases record the result
 * with bizCode. Any other value only closes the progress dialog.
 */
package com.raldara.ms.ui.baseactivity;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

final class UnsubscribeResultHandler extends Handler {
	final PackagesDetailActivity activity;
	
	UnsubscribeResultHandler(final PackagesDetailActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(final Message msg) {
		// The title is replaced even when msg.obj is null, unlike the status handler.
		this.activity.title = (String) msg.obj;

		DialogUtil.dismissProgress();
		
		switch (msg.what) {
		case 0:
			String msgSuccess = this.activity.getResources().getString(
					R.string.client_msg_taocan_tuiding_success);
			DialogUtil.showResultDialog(this.activity,
					R.drawable.dinggou_successed, msgSuccess, "", "确定",
					this.activity.dialogConfirmListener);


			HashMap<String, String> unsubscribeSuccessParams = new HashMap<String, String>();
			unsubscribeSuccessParams.put(
					WebtrendsTracker.paramSiN,
					this.activity.bizCode);
			unsubscribeSuccessParams
					.put(WebtrendsTracker.paramSiX,
							"98");
			WebtrendsTracker
					.trackButtonClick(unsubscribeSuccessParams);

			break;

		case -1:
			HashMap<String, String> unsubscribeErrorParams = new HashMap<String, String>();
			unsubscribeErrorParams.put(
					WebtrendsTracker.paramSiN,
					this.activity.bizCode);
			unsubscribeErrorParams
					.put(WebtrendsTracker.paramSiX,
							"-98");
			WebtrendsTracker
					.trackButtonClick(unsubscribeErrorParams);

			String msgNonet = this.activity.getResources().getString(R.string.client_msg_nonet);
			String msgCommon = this.activity.getResources().getString(R.string.client_msg_common);
			// Result code 10001 shows the server's own text. Otherwise, a host-resolution failure
			// named in the text becomes the no-network message, and anything else becomes the
			// common message.
			if (msg.arg1 == 10001) {
				DialogUtil.showResultDialog(this.activity,
						R.drawable.dinggou_failed, "退订失败",
						this.activity.title, "确定", null);
			} else if (this.activity.title.indexOf("Unable to resolve host") != -1) {
				DialogUtil.showResultDialog(this.activity, R.drawable.dinggou_failed, "退订失败", msgNonet,
						"确定", null);
			} else {
				DialogUtil.showResultDialog(this.activity,
						R.drawable.dinggou_failed, "退订失败", msgCommon,
						"确定", null);
			}
			break;
		}
	}
}
