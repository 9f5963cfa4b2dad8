/*
 * Shows every message it receives as an error dialog titled with the fragment's title, whatever
 * msg.what holds.
 */
package com.raldara.ms.ui.service;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.view.DialogUtil;

final class FragmentErrorHandler extends Handler {
	final ServiceBaseFragment fragment;

	FragmentErrorHandler(ServiceBaseFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		String errorMsg = (String) msg.obj;
		// When obj carries no text, the default message from checkErrorMsg(null) is used.
		if (errorMsg == null) {
			errorMsg = BjApplication.checkErrorMsg(null);
		}
		// The dialog is attached to the static currentActivity, and its OK button gets a
		// ComboResetClickListener built around this handler.
		DialogUtil.show(ServiceBaseFragment.currentActivity, fragment.title, errorMsg, "确定", new ComboResetClickListener(
				this), null, null);
	}
}
