package com.raldara.ms.ui.setup;

import com.raldara.ms.ui.request.HttpService;

/** 修改密码请求的回调：完成发 0（结果在 passwordEntity），出错发 1 */
final class WebPasswordDataCallback implements HttpService.DataListener {
	final WebCustomPasswordActivity activity;

	WebPasswordDataCallback(WebCustomPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void loadDataError(int error, String errorMsg) {
		activity.handler.sendEmptyMessage(1);
	}

	@Override
	public void loadDataFinish() {
		activity.handler.sendEmptyMessage(0);
	}
}
