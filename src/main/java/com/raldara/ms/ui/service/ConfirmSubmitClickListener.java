/*
 * On click, opens a dialog that dismissListener closes and sends an order request. The request is
 * for the business in the shared AppState.BizState, and its result goes to the activity's
 * queryListener.
 */
package com.raldara.ms.ui.service;

import android.view.View;
import android.view.View.OnClickListener;

import com.raldara.ms.ui.entity.ServiceItem;
import com.raldara.ms.ui.request.OrderService;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.view.DialogUtil;

final class ConfirmSubmitClickListener implements OnClickListener {
	final MyBizProcActivity activity;

	ConfirmSubmitClickListener(MyBizProcActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		ServiceItem info = AppState.BizState;

		DialogUtil.showDialog(activity, activity.dismissListener, null);
		// bizCode and no are read at click time, so they are whatever the last entry into a
		// business stored in BizState.
		new OrderService(activity, activity.queryListener, "0",
				info.bizCode, info.no, 0).requestOrder();
	}
}
