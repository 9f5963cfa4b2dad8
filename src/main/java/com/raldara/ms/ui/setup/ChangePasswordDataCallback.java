package com.raldara.ms.ui.setup;

import com.raldara.ms.ui.util.HandlerDataListener;

/** 修改密码请求的回调：完成发 1，出错发 -1（错误码在 arg1，错误信息在 obj） */
final class ChangePasswordDataCallback extends HandlerDataListener {

	ChangePasswordDataCallback(CustomPasswordActivity activity) {
		super(activity.handler, 1);
	}
}
