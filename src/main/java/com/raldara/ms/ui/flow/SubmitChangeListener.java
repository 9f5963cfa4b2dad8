/*
 * Submits the package change: shows a progress dialog, sets the shared submitting flag, sends an
 * order request for the activity's productCode with results going to resultCallback, then records
 * the click with the tracker.
 */
package com.raldara.ms.ui.flow;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.request.OrderService;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

final class SubmitChangeListener implements View.OnClickListener {

	final ChangePackageActivity activity;
	SubmitChangeListener(ChangePackageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		DialogUtil.showProgress(activity, null, null);
		BjApplication.submitting = true;
		new OrderService(activity,activity.resultCallback, "0", activity.productCode, "",0)
			.requestOrder();
		// The click is tracked after requestOrder returns, whatever the order's outcome turns out
		// to be.
		HashMap<String, String> kv = new HashMap<String, String>();
		kv.put(WebtrendsTracker.paramSiN, activity.productCode);
		kv.put(WebtrendsTracker.paramSiX, "26");
		WebtrendsTracker.trackButtonClick( kv);
		
	}
	
}
