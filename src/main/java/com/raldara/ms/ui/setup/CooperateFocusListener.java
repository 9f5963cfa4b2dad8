package com.raldara.ms.ui.setup;

import android.view.View;

/** 手机号码、邮箱输入框失去焦点时校验格式 */
final class CooperateFocusListener implements View.OnFocusChangeListener {
	final CooperateActivity activity;

	CooperateFocusListener(CooperateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			return;
		}
		if (v == activity.misdnEdit) {
			activity.validateMisdn(activity.misdnEdit.getText().toString());
		} else if (v == activity.emailEdit) {
			activity.validateEmail(activity.emailEdit.getText().toString());
		}
	}
}
