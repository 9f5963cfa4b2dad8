/*
 * Reacts to the end of a recharge lookup. Every message first dismisses the shared dialog. For
 * what 1, the handler either opens WebActivity on the first cached recharge item's URL or shows
 * the failure message dialog; exceptions are swallowed.
 */
package com.raldara.ms.ui.util;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.baseactivity.WebActivity;
import com.raldara.ms.ui.entity.a.OperateDataBaseEntity;
import com.raldara.ms.ui.entity.a.OperateEntity;
import com.raldara.ms.ui.view.DialogUtil;

final class RechargeResultHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		try {
			DialogUtil.dismissDialog();
			switch (msg.what) {
			case 1:

				// billLoading suppresses exactly one result: the first what-1 message after the
				// flag is set only clears it.
				if (GoToActivityUtils.billLoading) {
					GoToActivityUtils.billLoading = false;
					break;
				}

				OperateEntity eps = (OperateEntity) BjApplication
						.getCache("operateRecharge");
				// Checks for status 0 and a non-empty item list before items.get(0) is read;
				// otherwise the failure dialog is shown.
				if (eps != null && eps.status == 0
						&& eps.items.size() != 0) {
					Intent billRecharge = new Intent(GoToActivityUtils.context,
							WebActivity.class);
					billRecharge.putExtra("title", "话费充值");
					billRecharge.putExtra("type", 4);
					billRecharge.putExtra("url", ((OperateDataBaseEntity) eps.items
							.get(0)).url);
					FileLogger.info("Bill", "url=="
							+ ((OperateDataBaseEntity) eps.items.get(0)).url);
					GoToActivityUtils.context.startActivity(billRecharge);
				} else {
					GoToActivityUtils.showMessageDialog(BjApplication.checkErrorMsg(BjApplication.strings.rechargeFailMsg));
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
	}

}
