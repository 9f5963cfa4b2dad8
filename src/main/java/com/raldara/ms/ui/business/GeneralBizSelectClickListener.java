/*
 * Click handler that sends a product code message, stores the clicked view's tag as the activity's
 * product, reports a click with value 27 and shows a confirm dialog built from the activity's
 * title and refund texts.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.entity.SubscribeItem;
import com.raldara.ms.ui.util.WebtrendsTracker;
import com.raldara.ms.ui.view.DialogUtil;

import java.util.HashMap;

/**
 * Remembers the clicked product and asks for confirmation.
 */
final class GeneralBizSelectClickListener implements View.OnClickListener {
	final GeneralBizUnsubscribeActivity activity;

	GeneralBizSelectClickListener(GeneralBizUnsubscribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BjApplication.sendMessageAlt(ProductCodes.code515913);
		// The clicked view's tag must hold a SubscribeItem or null, or this cast throws
		// ClassCastException.
		activity.product = (SubscribeItem) v.getTag();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(WebtrendsTracker.paramSiN, activity.bizCode);
		params.put(WebtrendsTracker.paramSiX, "27");
		WebtrendsTracker.trackButtonClick(params);
		DialogUtil.showDialog(activity, activity.titleText,
				activity.refundText, "确定", new ConfirmStatClickListener(this), "取消",
				new CancelStatClickListener(this));
	}

}
