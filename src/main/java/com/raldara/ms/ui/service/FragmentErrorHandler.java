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
		String str = (String) msg.obj;
		if (str == null) {
			str = BjApplication.checkErrorMsg(null);
		}
		DialogUtil.show(ServiceBaseFragment.currentActivity, fragment.title, str, "确定", new ComboResetClickListener(
				this), null, null);
	}
}
