package com.raldara.ms.ui.setup;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.raldara.ms.ui.R;

/**
 * 新密码强弱提示：不足 8 位为太短；全数字、全字母或全下划线为很弱；两类字符为一般；三类为很强；
 * 含手机号码或非法字符时只显示文字。够 8 位后确认密码框才可输入。
 */
final class WebPasswordStrengthWatcher implements TextWatcher {
	final WebCustomPasswordActivity activity;
	final ImageView verifyIcon;

	WebPasswordStrengthWatcher(WebCustomPasswordActivity activity, ImageView verifyIcon) {
		this.activity = activity;
		this.verifyIcon = verifyIcon;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.strengthHint = s;
		boolean enough = s.length() >= 8;
		activity.verifyPasswordEdit.setFocusable(enough);
		activity.verifyPasswordEdit.setFocusableInTouchMode(enough);
		verifyIcon.setImageResource(enough ? R.drawable.input_normal : R.drawable.input_unable);
		activity.strengthLayout.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);

		String text = s.toString();
		String number = activity.savedFillValue;
		activity.strengthIcon.setVisibility(View.VISIBLE);
		if (text.matches("^[0-9a-zA-Z_]{0,7}")) {
			show("太短", "#ff0000", R.drawable.pwd_short);
		} else if (number != null && number.length() > 0 && text.contains(number)) {
			show("密码中的连续字符不能包含手机号", "#000000", 0);
		} else if (text.matches("^[0-9]{8,}$") || text.matches("^[a-zA-Z]{8,}$") || text.matches("^[_]{8,}")) {
			show("很弱", "#ffcc00", R.drawable.pwd_weak);
		} else if (text.matches("^[0-9a-zA-Z]{8,}") || text.matches("^[0-9_]{8,}") || text.matches("^[a-zA-Z_]{8,}")) {
			show("一般", "#4fc1e9", R.drawable.pwd_gurlar);
		} else if (text.matches("^[0-9a-zA-Z_]{8,}")) {
			show("很强", "#8fc320", R.drawable.pwd_strong);
		} else {
			show("您输入的密码含有非法字符", "#000000", 0);
		}
	}

	/** An icon of 0 hides the strength image and leaves only the text. */
	private void show(String label, String color, int icon) {
		activity.strengthLabel.setText(label);
		activity.strengthLabel.setTextColor(Color.parseColor(color));
		if (icon == 0) {
			activity.strengthIcon.setVisibility(View.GONE);
		} else {
			activity.strengthIcon.setImageResource(icon);
		}
	}

	public void afterTextChanged(Editable s) {
	}
}
