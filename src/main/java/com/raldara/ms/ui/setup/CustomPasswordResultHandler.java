package com.raldara.ms.ui.setup;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.view.DialogUtil;

/**
 * 修改密码结果：成功后旧密码失效，提示后注销并转到登录页；失败时显示服务器的说明。
 */
final class CustomPasswordResultHandler extends Handler {
	final CustomPasswordActivity activity;

	CustomPasswordResultHandler(CustomPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		DialogUtil.dismissProgress();
		String message;
		if (msg.what == 1 && activity.pwdInfo.count == 0) {
			Toast.makeText(activity, BjApplication.firstNonEmpty(activity.pwdInfo.message, "密码修改成功，请使用新密码重新登录"),
					Toast.LENGTH_LONG).show();
			activity.logoutAndExit();
			return;
		} else if (msg.what == 1) {
			message = BjApplication.orDefaultMsg(activity.pwdInfo.message);
		} else {
			message = BjApplication.checkErrorMsg((String) msg.obj);
		}
		DialogUtil.showDialog(activity, activity.getString(R.string.tip_tishi), message,
				activity.getString(R.string.tip_confirm), null, null, null);
	}
}
