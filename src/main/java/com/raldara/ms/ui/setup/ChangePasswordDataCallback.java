package com.raldara.ms.ui.setup;

import android.os.Message;

import com.raldara.ms.ui.request.HttpService;

/** 修改密码请求的回调：完成发 1，出错发 -1（错误信息在 obj） */
final class ChangePasswordDataCallback implements HttpService.DataListener {
	final CustomPasswordActivity activity;

	ChangePasswordDataCallback(CustomPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void loadDataError(int error, String errorMsg) {
		Message msg = activity.handler.obtainMessage();
		msg.what = -1;
		msg.arg1 = error;
		msg.obj = errorMsg;
		msg.sendToTarget();
	}

	@Override
	public void loadDataFinish() {
		activity.handler.sendEmptyMessage(1);
	}
}
