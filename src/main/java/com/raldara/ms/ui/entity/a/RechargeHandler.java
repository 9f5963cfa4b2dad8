/*
 * Receives the recharge query result on the thread whose Looper was current at construction, then
 * opens the recharge web page or shows an error dialog that finishes the activity.
 */
package com.raldara.ms.ui.entity.a;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.baseactivity.ReChargeWebActivity;
import com.raldara.ms.ui.view.DialogUtil;

final class RechargeHandler extends Handler {
    final NativePageItem outer;
    final Context context;

    RechargeHandler(NativePageItem item, Context ctx) {
		this.outer = item;
		this.context = ctx;
	}

    /**
     * Initialized before the constructor body runs, but DismissListener reads context only on
     * click, when it is set.
     */
    View.OnClickListener clickListener = new DismissListener(this);

	/**
	 * Closes any open dialog first; a failure to show the prompt is ignored.
	 */
	public synchronized void showMessage(String message) {
		DialogUtil.dismiss();
		try {
			DialogUtil.showDialog(this.context, "提示", message, "确定",
					clickListener, "", null);
		} catch (Exception e) {
		}

	}

	@Override
	public void handleMessage(Message msg) {
		try {
			DialogUtil.dismiss();

			switch (msg.what) {
			case 1:

				// A true rechargeFlag drops this one result and resets the flag for the next
				// query.
				if (outer.rechargeFlag) {// 充值取消后不操作
                    outer.rechargeFlag = false;
					return;
				}

				OperateEntity ent = (OperateEntity) BjApplication
						.getCache("operateRecharge");
				// A missing entry, a nonzero status or an empty items list shows the last network
				// error; only status 0 with items opens the first item's url.
				if (ent == null || ent.status != 0 || ent.items.size() == 0) {

					this.showMessage(BjApplication
							.checkErrorMsg(BjApplication.netState.lastError));
				} else if (ent.status == 0) {
					Intent intent = new Intent(this.context,
							ReChargeWebActivity.class);
					OperateDataBaseEntity entity = (OperateDataBaseEntity) ent.items
							.get(0);
					intent.putExtra("url", entity.url);
					this.context.startActivity(intent);

					break;
				}
			}
		} catch (Exception e) {
			return;
		}
	}
}
