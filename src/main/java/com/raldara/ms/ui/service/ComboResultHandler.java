/*
 * Closes the loading dialog and applies a MyComboActivity data-load result on the main thread. A
 * what of 0 ends the pull-to-refresh and hides the network error view. Any other code clears the
 * container, ends the refresh, and then either redirects to login or shows the error view with a
 * toast.
 */
package com.raldara.ms.ui.service;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.FileLogger;
import com.raldara.ms.ui.util.LoginLauncher;
import com.raldara.ms.ui.view.DialogUtil;

final class ComboResultHandler extends Handler {
	final MyComboActivity activity;

	ComboResultHandler(MyComboActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		DialogUtil.closeDialog();
		String commonMsg, errorMsg = "";
		switch (message.what) {
		case 0:
			activity.scrollView.onRefreshComplete();
			activity.setNetworkErrorVisible(false);
			activity.getStatusBarHeight();
			break;
		default:
			activity.container.removeAllViews();
			activity.scrollView.onRefreshComplete();
			FileLogger.info("myComboo",
					"result==" + BjApplication.comboData.resultCode);
			// -99999 in either combo result leads to login with true as the second argument, where
			// ComboLoadHandler passes false, and skips the error view and the toast.
			if (BjApplication.comboData.resultCode == -99999
					|| BjApplication.comboListData.resultCode == -99999) {
				new LoginLauncher(activity)
						.launchLogin("PackagesDetailActivity", true);
				break;
			}
			commonMsg = activity.getResources().getString(R.string.client_msg_nonet);
			if (!CommonUtils.isNetworkConnected(activity.getApplicationContext())) {
				commonMsg = activity.getResources().getString(R.string.client_msg_nonet);
			}

			activity.setNetworkErrorVisible(true);
			activity.errorItem.setOnTipClickListener(activity.moreClickListener);
			// toast
			errorMsg = activity.getResources().getString(R.string.client_msg_common);
			String responServiceMsg = ((String) message.obj);
			// With arg1 10001, the server text in obj is toasted as is; for other codes, a message
			// containing Unable to resolve host gets the no-network text and anything else gets
			// the generic text.
			if (message.arg1 == 10001) {
				Toast.makeText(activity, responServiceMsg, Toast.LENGTH_SHORT).show();
			} else {
				if (responServiceMsg.indexOf("Unable to resolve host") != -1) {
					Toast.makeText(activity, commonMsg, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}
}
