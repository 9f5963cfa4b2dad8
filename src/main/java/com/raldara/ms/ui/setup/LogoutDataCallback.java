package com.raldara.ms.ui.setup;

import com.raldara.ms.ui.request.HttpService;

/** 注销请求的回调：logoutAndExit 不等注销结果就转到登录页，所以这里不做处理 */
final class LogoutDataCallback implements HttpService.DataListener {
	final CustomPasswordActivity activity;

	LogoutDataCallback(CustomPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void loadDataError(int error, String errorMsg) {
	}

	@Override
	public void loadDataFinish() {
	}
}
