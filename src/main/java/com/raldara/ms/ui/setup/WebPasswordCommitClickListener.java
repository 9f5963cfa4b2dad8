package com.raldara.ms.ui.setup;

import android.text.TextUtils;
import android.view.View;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.view.DialogUtil;

/**
 * 提交修改：原密码须填写；新密码为 8 到 12 位字母、数字、下划线，不能全为同一类，不能含手机号码；
 * 两次新密码须一致。通过后提交修改请求。
 */
final class WebPasswordCommitClickListener implements View.OnClickListener {
	final WebCustomPasswordActivity activity;

	WebPasswordCommitClickListener(WebCustomPasswordActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (CommonUtils.isRapidClick()) {
			return;
		}
		String oldPwd = activity.oldPasswordEdit.getText().toString();
		String newPwd = activity.newPasswordEdit.getText().toString();
		String verifyPwd = activity.verifyPasswordEdit.getText().toString();
		String number = activity.savedFillValue;
		int tip = 0;
		if (TextUtils.isEmpty(oldPwd)) {
			tip = R.string.client_msg_password_change_empty;
		} else if (TextUtils.isEmpty(newPwd)) {
			tip = R.string.tip_empty_password;
		} else if (newPwd.matches("^[a-zA-Z]{8,}") || newPwd.matches("^[0-9]{8,}") || newPwd.matches("^[_]{8,}")
				|| !newPwd.matches("^[0-9a-zA-Z_]{8,12}$")) {
			tip = R.string.tip_error_password;
		} else if (!TextUtils.isEmpty(number) && newPwd.contains(number)) {
			tip = R.string.tip_contains_phonenumber;
		} else if (TextUtils.isEmpty(verifyPwd)) {
			tip = R.string.tip_empty_otherpassword;
		} else if (!newPwd.equals(verifyPwd)) {
			tip = R.string.tip_error_twopwd;
		}
		if (tip != 0) {
			DialogUtil.showDialog(activity, activity.getString(R.string.tip_tishi), activity.getString(tip),
					activity.getString(R.string.tip_confirm), null, null, null);
			return;
		}
		activity.oldPassword = oldPwd;
		activity.newPassword = newPwd;
		activity.submitChange();
	}
}
