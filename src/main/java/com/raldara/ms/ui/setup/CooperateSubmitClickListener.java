package com.raldara.ms.ui.setup;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.raldara.ms.ui.entity.CooperateInfo;
import com.raldara.ms.ui.entity.CountResult;
import com.raldara.ms.ui.request.CooperateService;
import com.raldara.ms.ui.view.DialogUtil;

/**
 * 提交：公司名称、手机号码和姓名必填，手机号码须有效，填了邮箱时邮箱也须有效；通过后提交给服务器。
 */
final class CooperateSubmitClickListener implements View.OnClickListener {
	final CooperateActivity activity;

	CooperateSubmitClickListener(CooperateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CooperateInfo info = new CooperateInfo();
		info.company = activity.companyEdit.getText().toString().trim();
		info.misdn = activity.misdnEdit.getText().toString().trim();
		info.username = activity.usernameEdit.getText().toString().trim();
		info.qq = activity.qqEdit.getText().toString().trim();
		info.email = activity.emailEdit.getText().toString().trim();
		info.product = activity.productEdit.getText().toString().trim();
		info.cooperate = activity.cooperateEdit.getText().toString().trim();

		if (TextUtils.isEmpty(info.company) || TextUtils.isEmpty(info.misdn) || TextUtils.isEmpty(info.username)) {
			Toast.makeText(activity, "请填写带*的必选项", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!activity.validateMisdn(info.misdn)) {
			return;
		}
		if (!TextUtils.isEmpty(info.email) && !activity.validateEmail(info.email)) {
			return;
		}
		DialogUtil.showLoading(activity, null, null);
		new CooperateService(activity, new CountResult(), activity.resultListener).submit(info);
	}
}
