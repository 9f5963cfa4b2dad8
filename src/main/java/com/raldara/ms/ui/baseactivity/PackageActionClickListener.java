/*
 * Starts the unsubscribe request for the current package. It shows a progress dialog, marks the
 * application for refresh and sends a cancel query for bizCode and servType whose result goes to
 * the activity's cancelCallback, then records the click.
 */
package com.raldara.ms.ui.baseactivity;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.request.CancelServiceQuery;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

/**
 * 发起退订请求的监听
 * 
 */
final class PackageActionClickListener implements View.OnClickListener {
	final PackagesDetailActivity activity;
	
	PackageActionClickListener(final PackagesDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Opened before the request so that it covers the whole wait; the result handlers in this
		// package close it with DialogUtil.dismissProgress.
		DialogUtil.showProgress(this.activity, null, null);
		BjApplication.needRefresh = true;
		new CancelServiceQuery(this.activity, this.activity.cancelCallback, "",
				this.activity.bizCode, this.activity.packageInfo.servType).startQuery();

		HashMap<String, String> statsParams = new HashMap<String, String>();
		statsParams.put(WebtrendsTracker.paramSiN,
				this.activity.bizCode);
		statsParams.put(WebtrendsTracker.paramSiX,
				"28");
		WebtrendsTracker.trackButtonClick(statsParams);
	}
}
