/*
 * Turns load results for the cooperation form into UI feedback. Whatever the message, the loading
 * dialog is closed first. On message 1 with AppState.countResult.code 0, a confirmation alert
 * appears whose button uses the activity's finishClickListener. Any other code, or message -1,
 * shows the server message as a short toast.
 */
package com.raldara.ms.ui.setup;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.view.DialogUtil;

/**
 * Runs on the thread that created it. Every message closes the loading dialog first, then reads
 * the shared AppState.countResult.
 */
final class CooperateHandler extends Handler {
	final CooperateActivity cooperateActivity;

	CooperateHandler(CooperateActivity cooperateActivity) {
		this.cooperateActivity = cooperateActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		DialogUtil.hideLoading();
		switch (msg.what) {
		case 1:// loadComplete
			// Message 1 only means the request finished, and code 0 is the one value taken as
			// success. Any other code falls through to the toast.
			if (AppState.countResult.code == 0) {
				DialogUtil.showAlert(cooperateActivity,
						"提示",
						"您提交的资料我们已经收到，相关工作人员核实后会和您具体联系，请您耐心等待！", "返回",
						cooperateActivity.finishClickListener, "", null, null, false,
						false);
			} else {
				Toast.makeText(cooperateActivity, BjApplication.orDefaultMsg(AppState.countResult.message),
						Toast.LENGTH_SHORT).show();
			}
			break;
		// Message codes other than 1 and -1 only close the dialog.
		case -1:// error
			Toast.makeText(cooperateActivity, BjApplication.orDefaultMsg(AppState.countResult.message),
					Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
