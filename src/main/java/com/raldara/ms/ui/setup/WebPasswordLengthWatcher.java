package com.raldara.ms.ui.setup;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;

import com.raldara.ms.ui.R;

/** 原密码输入位数：不足 6 位时新密码框不可用、两框置灰，够 6 位后新密码框可输入 */
final class WebPasswordLengthWatcher implements TextWatcher {
	final WebCustomPasswordActivity activity;
	final ImageView newIcon;
	final ImageView verifyIcon;

	WebPasswordLengthWatcher(WebCustomPasswordActivity activity, ImageView newIcon, ImageView verifyIcon) {
		this.activity = activity;
		this.newIcon = newIcon;
		this.verifyIcon = verifyIcon;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		boolean enough = s.length() >= 6;
		activity.newPasswordEdit.setFocusable(enough);
		activity.newPasswordEdit.setFocusableInTouchMode(enough);
		newIcon.setImageResource(enough ? R.drawable.input_normal : R.drawable.input_unable);
		if (!enough) {
			verifyIcon.setImageResource(R.drawable.input_unable);
		}
	}

	public void afterTextChanged(Editable s) {
	}
}
