package com.raldara.ms.ui.service;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.login.RetrievePasswordActivity;
import com.raldara.ms.ui.setup.CustomPasswordActivity;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.util.CommonUtils;
import com.raldara.ms.ui.util.GoToActivityUtils;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

final class PasswordMenuClickListener implements android.view.View.OnClickListener {

	PasswordMenuClickListener(ManagePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent;

		switch (view.getId()) {
		case R.id.rl_reset_passw:// 忘记服务密码
			intent = new Intent(activity, RetrievePasswordActivity.class);

			activity.startActivity(intent);
			return;

		case R.id.rl_passw_modify:// 修改服务密码
			// The click is tracked before the login check, so it is recorded even when the user is
			// sent to log in.
			HashMap params = new HashMap();
			params.put(WebtrendsTracker.paramSiN, "MMXG");
			params.put(WebtrendsTracker.paramSiX, "20");
			params.put(WebtrendsTracker.paramEvent, "MMXG");
			WebtrendsTracker.trackButtonClick(params);

			// If isLoggedIn() is false the user is sent to log in with a return tag, and no password
			// screen opens.
			if (!BjApplication.isLoggedIn()) {
				CommonUtils.startLoginActivity(activity, GoToActivityUtils.gotoActivityTag);
				return;
			}
			BjApplication.sendMessage(ProductCodes.code21101,
					(new StringBuilder()).append("4").append("|").append("修改统一密码").toString());
			// Flag "1" marks a simple password: a warning is shown first and its confirm listener
			// continues the flow. This assumes weakPwdFlag is non-null.
			if (BjApplication.userInfo.weakPwdFlag.equals("1")) {
				DialogUtil.showAlert(activity, "提示",
						"客服密码是您办理业务的重要凭证，为确保您的个人信息安全，请尽快修改客服密码，尽量不要设置类似123456、111111或者连续6位手机号等简单密码。",
						"确定", new CustomPasswordClickListener(this), null,
						null);
				return;
			} else {
				intent = new Intent(activity, CustomPasswordActivity.class);
				activity.startActivity(intent);
				return;
			}
		default:
			break;
		}
	}
	final ManagePasswordActivity activity;
}
