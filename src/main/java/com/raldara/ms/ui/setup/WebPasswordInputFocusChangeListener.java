package com.raldara.ms.ui.setup;

import android.view.View;
import android.widget.ImageView;

import com.raldara.ms.ui.R;

/** 新密码输入框焦点：获得焦点时本框高亮、原密码框恢复普通边框，失去焦点时本框置灰 */
final class WebPasswordInputFocusChangeListener implements View.OnFocusChangeListener {
	final WebCustomPasswordActivity activity;
	final ImageView inputIcon;
	final ImageView normalIcon;

	WebPasswordInputFocusChangeListener(WebCustomPasswordActivity activity, ImageView inputIcon, ImageView normalIcon) {
		this.activity = activity;
		this.inputIcon = inputIcon;
		this.normalIcon = normalIcon;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			inputIcon.setImageResource(R.drawable.bg_focus);
			normalIcon.setImageResource(R.drawable.input_normal);
		} else {
			inputIcon.setImageResource(R.drawable.input_unable);
		}
	}
}
