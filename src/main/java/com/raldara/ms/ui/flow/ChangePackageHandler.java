/*
 * Receives load results on the activity's handler and dismisses the progress dialog first in every
 * case. For what 0 it shows success; any other code shows the failure with arg1 and obj, unless
 * the shared error code is -99999, which only hides the confirm button.
 */
package com.raldara.ms.ui.flow;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.view.DialogUtil;

final class ChangePackageHandler extends Handler {
	final ChangePackageActivity activity;
	ChangePackageHandler(ChangePackageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		DialogUtil.dismiss();
		switch (msg.what) {
		case 0:
			activity.showSuccess();
			break;
		default:
			if(-99999 == BjApplication.errorInfo.code) {
				activity.confirmButton.setVisibility(View.GONE);
				break;
			}
			activity.showChangeFailure(msg.arg1, (String)msg.obj);
			break;
		}
	}
}
