package com.raldara.ms.ui.setup;

import android.text.TextUtils;
import android.view.View;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.view.DialogUtil;

/**
 * 提交修改：三项都须填写，新密码不能与原密码相同，两次新密码须一致；通过后提交修改请求。
 */
final class CustomPasswordCommitClickListener implements View.OnClickListener {
	final CustomPasswordActivity activity;

	CustomPasswordCommitClickListener(CustomPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String oldPwd = activity.oldPwdEdit.getText().toString();
		String newPwd = activity.newPwdEdit.getText().toString();
		String assurePwd = activity.assurePwdEdit.getText().toString();
		String message = null;
		if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(assurePwd)) {
			message = activity.emptyMsg;
		} else if (oldPwd.equals(newPwd)) {
			message = activity.sameMsg;
		} else if (!newPwd.equals(assurePwd)) {
			message = activity.differentMsg;
		}
		if (message != null) {
			DialogUtil.showDialog(activity, activity.getString(R.string.tip_tishi), message,
					activity.getString(R.string.tip_confirm), null, null, null);
			return;
		}
		activity.oldPassword = oldPwd;
		activity.newPassword = newPwd;
		activity.submitModify();
	}
}
