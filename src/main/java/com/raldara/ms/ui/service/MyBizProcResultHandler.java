/*
 * Shows the outcomes of subscribe and unsubscribe requests for the business screen. Each message
 * first dismisses the loading indicator; then what chooses between opening the menu or detail page
 * and showing a success or failure icon dialog. Success paths call BjApplication.stopAllServices
 * before the dialog. Failure dialogs take their detail text from BjApplication.unsubResult or
 * orderResult, which must be filled before the message arrives. All result dialogs share the
 * activity's dismissListener.
 */
package com.raldara.ms.ui.service;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.view.DialogUtil;

final class MyBizProcResultHandler extends Handler {
	final MyBizProcActivity activity;

	MyBizProcResultHandler(MyBizProcActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		DialogUtil.dismissLoading();
		switch (msg.what) {
		
		// 开启菜单
		case 1:
			this.activity.showMenu();
			break;
		// 退订成功
		case 2:
			BjApplication.stopAllServices(this.activity);
			DialogUtil.showIconDialog(this.activity,
					R.drawable.dinggou_successed, "退订业务成功！", "", "确定",
					this.activity.dismissListener);
			break;
		// 退订失败
		case 3:
			DialogUtil.showIconDialog(this.activity,
					R.drawable.dinggou_failed, "退订业务失败！",
					BjApplication.unsubResult.errorMsg, "确定",
					this.activity.dismissListener);

			break;
		// 订购成功
		case 4:
			BjApplication.stopAllServices(this.activity);
			DialogUtil.showIconDialog(this.activity,
					R.drawable.dinggou_successed, "订购业务成功！", "", "确定",
					this.activity.dismissListener);
			break;
		// 订购失败
		case 5:
			DialogUtil.showIconDialog(this.activity,
					R.drawable.dinggou_failed, "订购业务失败！",
					BjApplication.orderResult.errorMsg, "确定",
					this.activity.dismissListener);
			break;
		case 0:

			this.activity.openBizPage();
			break;

		}
	}
}
