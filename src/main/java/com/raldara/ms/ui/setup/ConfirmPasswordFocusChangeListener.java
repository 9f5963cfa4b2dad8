package com.raldara.ms.ui.setup;

import android.view.View;

import com.raldara.ms.ui.R;

/** 原密码输入框焦点变化：获得焦点时其所在行显示焦点背景，失去焦点时恢复灰色背景 */
final class ConfirmPasswordFocusChangeListener implements View.OnFocusChangeListener {
	final CustomPasswordActivity activity;

	ConfirmPasswordFocusChangeListener(CustomPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.bkImage1.setBackgroundResource(hasFocus ? R.drawable.bg_focus : R.drawable.bigbuttongray_off_new);
	}
}
