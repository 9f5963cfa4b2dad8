/*
 * Handles the broadband business lookup result on the UI thread. The progress dialog is always
 * dismissed first. On what 3 the handler reports that the community has no broadband, swaps in the
 * business list layout, or shows the server remark; on what -3 it shows the error with its code.
 */
package com.raldara.ms.ui.service;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.view.DialogUtil;

final class BroadBizHandler extends Handler {
	final MyBroadBizActivity activity;

	BroadBizHandler(MyBroadBizActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		// obj is read for every code but used only for the -3 error.
		String errorMessage = (String) msg.obj;
		DialogUtil.dismissDialog();
		switch (msg.what) {
		case 3:
			// 进入业务列表页面
			if (AppState.BroadBizInfo.count == 0) {
				if (AppState.BroadBizInfo.groups.size() == 0) {
					DialogUtil.showDialog(activity, "提示",
							"您的小区还没有开通家庭宽带，暂时无法办理此业务。", "确定",
							null, "", null);
					activity.communityInput.setText("");
				} else {
					// 加载业务列表布局
					activity.pageRootLayout.removeAllViews();
					// The list layout replaces whatever pageRootLayout held, and setupLayout must run
					// after it is attached since it works on contentView.
					activity.contentView = activity.getLayoutInflater().inflate(
							R.layout.broad_bizlistlayout, null);
					ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					activity.contentView.setLayoutParams(lp);
					activity.pageRootLayout.addView(activity.contentView);
					activity.setupLayout();
				}
			} else {
				// A nonzero count shows the remark, or the default text from orDefaultMsg.
				DialogUtil.showDialog(activity, "提示",
						BjApplication
								.orDefaultMsg(AppState.BroadBizInfo.remark),
						"确定", null, "", null);
			}
			break;
		case -3:
			activity.showErrorDialog(msg.arg1, errorMessage);
			break;
		}
	}
}
