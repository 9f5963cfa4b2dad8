/*
 * Handles an AndFamilyActivity order result on the main thread. On success, it copies the order
 * fields of BjApplication.familyOrderData into extras, opens AndFamilyEndActivity and finishes.
 * Otherwise it shows a generic notice whose 确定 runs activity.closeListener.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.view.DialogUtil;

final class OrderResultHandler extends Handler {
	final AndFamilyActivity activity;

	OrderResultHandler(AndFamilyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		String commonMsg = activity.getResources().getString(
				R.string.client_msg_common);
		DialogUtil.closeDialog();
		Intent intent;
		switch (message.what) {
		case 0:
			// what 0 only means the request finished; the order still counts as failed unless
			// familyOrderData.resultCode is 0.
			if (BjApplication.familyOrderData.resultCode == 0) {
				intent = new Intent();
				intent.putExtra("status", BjApplication.familyOrderData.status);
				intent.putExtra("isorder188",
						BjApplication.familyOrderData.isOrder188);
				intent.putExtra("isorderFlow100",
						BjApplication.familyOrderData.isOrderFlow100);
				intent.putExtra("bizcode",
						BjApplication.familyOrderData.bizCode);
				intent.putExtra("detailurl",
						BjApplication.familyOrderData.detailUrl);
				intent.setClass(activity, AndFamilyEndActivity.class);
				activity.startActivity(intent);
				activity.finish();
			} else {
				DialogUtil.showDialog(activity, "提示", commonMsg, "确定", activity.closeListener, "", null);
			}
			break;
		// Any what other than 0 or 1 just closes the dialog and does nothing else.
		case 1:
			DialogUtil.showDialog(activity, "提示", commonMsg, "确定", activity.closeListener, "", null);
			break;
		}
	}
}
