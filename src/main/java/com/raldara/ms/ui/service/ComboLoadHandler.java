/*
 * Closes the loading dialog and routes a MyComboActivity load result: what 0 shows the result
 * dialog, and any other code leads either to login or to an order error.
 */
package com.raldara.ms.ui.service;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.util.LoginLauncher;
import com.raldara.ms.ui.view.DialogUtil;

final class ComboLoadHandler extends Handler {
	final MyComboActivity activity;

	ComboLoadHandler(MyComboActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		DialogUtil.closeDialog();
		switch (message.what) {
		case 0: // show result
			activity.showResultDialog();
			break;
		default:
			// If any of the three order results holds -99999, the user is sent to login; otherwise
			// arg1 and obj supply the error code and message that are shown.
			if (BjApplication.orderData.resultCode == -99999
					|| BjApplication.orderCheckData.resultCode == -99999
					|| BjApplication.orderSubmitData.resultCode == -99999) {
				new LoginLauncher(activity).launchLogin("PackagesDetailActivity",
						false);
			} else {
				activity.showOrderError(message.arg1,
						((String) message.obj), false);
			}
			break;
		}
	}
}
