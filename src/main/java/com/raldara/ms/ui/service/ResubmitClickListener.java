/*
 * On click, opens a dialog and starts a CancelServiceQuery for the business in AppState.BizState.
 * The result goes to the activity's menuListener.
 */
package com.raldara.ms.ui.service;

import android.view.View;
import android.view.View.OnClickListener;

import com.raldara.ms.ui.entity.ServiceItem;
import com.raldara.ms.ui.request.CancelServiceQuery;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.view.DialogUtil;

final class ResubmitClickListener implements OnClickListener {
	final MyBizProcActivity activity;

	ResubmitClickListener(MyBizProcActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		ServiceItem info = AppState.BizState;

		DialogUtil.showDialog(activity, activity.dismissListener, null);
		// The arguments go in the order no, bizCode, servType. ConfirmSubmitClickListener's order
		// request takes bizCode before no.
		new CancelServiceQuery(activity, activity.menuListener,
				info.no, info.bizCode, info.servType)
				.startQuery();
	}
}
