/*
 * Opens the business processing screen for a tapped ordered-business row. The row's ServiceItem
 * becomes AppState.BizState, which the new screen reads since the intent carries no item, and
 * procOpened is set first. Unlike BizMenuClickListener, isOrder keeps the item's own value and no
 * menu extra is added.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ServiceItem;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.util.FileLogger;

final class OrderedBizClickListener implements View.OnClickListener {
	final MyBizOrderedActivity activity;

	OrderedBizClickListener(MyBizOrderedActivity activity) {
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
