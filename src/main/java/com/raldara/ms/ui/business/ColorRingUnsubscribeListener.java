/*
 * On click, shows a progress dialog and then starts a CancelServiceQuery for the activity's
 * serialNo and bizCode, with the activity's reloadListener receiving the result. The dialog's
 * listener is built from this object, so it can reach the same activity.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.request.CancelServiceQuery;
import com.raldara.ms.ui.view.DialogUtil;

/**
 * 点击后显示进度框并发起退订请求
 */
final class ColorRingUnsubscribeListener implements View.OnClickListener {

	final ColorRingUnsubscribeActivity activity;

	ColorRingUnsubscribeListener(ColorRingUnsubscribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DialogUtil.showProgressDialog(this.activity,
				new AuxiliaryNumberStatListener(this), null);
		CancelServiceQuery requester = new CancelServiceQuery(this.activity,
				this.activity.reloadListener,
				this.activity.serialNo,
				this.activity.bizCode, 1);
		requester.startQuery();
	}
}
