package com.raldara.ms.ui.util;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.baseactivity.WebActivity;
import com.raldara.ms.ui.entity.operate.OperateItem;
import com.raldara.ms.ui.entity.operate.OperateResult;
import com.raldara.ms.ui.view.LoadingDialog;

final class RechargeResultHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		try {
			LoadingDialog.dismissLoading();
			switch (msg.what) {
			case 1:

				// When this flag is set, one completion is used up by clearing it, and no page or
				// dialog is shown.
				if (DialogUtil.billLoading) {
					DialogUtil.billLoading = false;
					break;
				}

				// The item list is read from the cache only after the size check, so get(0) never
				// sees an empty list. A failure silently drops the message.
				OperateResult eps = (OperateResult) BjApplication
						.getCache("operateRecharge");
				if (eps != null && eps.resultCode == 0
						&& eps.items.size() != 0) {
					Intent billRecharge = new Intent(DialogUtil.context,
							WebActivity.class);
					billRecharge.putExtra("title", "话费充值");
					billRecharge.putExtra("type", 4);
					billRecharge.putExtra("url", ((OperateItem) eps.items
							.get(0)).url);
					FileLogger.info("Bill", "url=="
							+ ((OperateItem) eps.items.get(0)).url);
					DialogUtil.context.startActivity(billRecharge);
				} else {
					DialogUtil.showMessageDialog(BjApplication.checkErrorMsg(BjApplication.strings.rechargeFailMsg));
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
	}

}
