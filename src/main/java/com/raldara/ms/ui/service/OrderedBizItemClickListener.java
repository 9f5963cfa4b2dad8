/*
 * Takes the same steps as OrderedBizClickListener: the tapped row's ServiceItem becomes
 * AppState.BizState, the biz code and isTy are logged, procOpened is set, and MyBizProcActivity
 * starts with no extras.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ServiceItem;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.FileLogger;

final class OrderedBizItemClickListener implements View.OnClickListener {
	final MyBizOrderedActivity activity;

	OrderedBizItemClickListener(MyBizOrderedActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		AppState.BizState = (ServiceItem) v.getTag();
		FileLogger.info("bizcode", "已定bizcode=="
				+ AppState.BizState.bizCode + " isty==" + AppState.BizState.isTy);
		BjApplication.procOpened = true;
		Intent inintent = new Intent(this.activity, MyBizProcActivity.class);
		this.activity.startActivity(inintent);
	}
}
