/*
 * Handles the broadband login result after dismissing any open dialog. What 0 means the request
 * finished, and -1 means it failed, with the code in arg1 and the text in obj.
 */
package com.raldara.ms.ui.service;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.R;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.UserPrefs;
import com.raldara.ms.ui.view.DialogUtil;

final class LoginHandler extends Handler {
	final BroadLoginFragment loginFragment;

	LoginHandler(BroadLoginFragment loginFragment) {
		super();
		this.loginFragment = loginFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		String errorMsg = (String) msg.obj;
		DialogUtil.dismiss();
		switch (msg.what) {
		case 0:
			// A finished request counts as a login only when broadInfo.code is 0; otherwise the
			// remark from the shared broadband info is shown instead.
			if (loginFragment.broadInfo.code == 0) {
				loginFragment.loginStarted = true;
				// Each credential is written under its key only when the matching remember entry
				// is empty; otherwise that key is overwritten with an empty string.
				if (UserPrefs.getSecondaryString(loginFragment.activity, "rememberpwd").isEmpty()) {
					UserPrefs.putSecondaryString(loginFragment.activity, "broaddjaofdjl", loginFragment.password);
				} else {
					UserPrefs.putSecondaryString(loginFragment.activity, "broaddjaofdjl", "");
				}
				if (UserPrefs.getSecondaryString(loginFragment.activity, "rememberuser").isEmpty()) {
					UserPrefs.putSecondaryString(loginFragment.activity, "broaddssjdy", loginFragment.userName);
				} else {
					UserPrefs.putSecondaryString(loginFragment.activity, "broaddssjdy", "");
				}
				// Replaces everything in the page root with the inflated info layout, keeps it as
				// loginView, and then calls statusBarHeight.
				loginFragment.pageRootLayout.removeAllViews();
				loginFragment.loginView = loginFragment.getActivity().getLayoutInflater().inflate(R.layout.broad_infolayout, null);
				loginFragment.pageRootLayout.addView(loginFragment.loginView);
				loginFragment.statusBarHeight();
			} else {
				DialogUtil.show(loginFragment.activity, "提示", AppState.broadbandInfo.remark, "确定", null, null, null);
			}
			break;

		case -1:
			loginFragment.showError(msg.arg1, errorMsg);
			break;
		}
	}
}
