/*
 * Click handler that sends a product code message, reports a click with value 23, stores the
 * clicked view's tag as the activity's product and shows a confirm dialog using the activity's
 * title and order texts.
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
 * Reports the click, remembers the clicked product and asks for
 * confirmation.
 */
final class GeneralBizSubscribeClickListener implements View.OnClickListener {
	final GeneralBizUnsubscribeActivity activity;

	GeneralBizSubscribeClickListener(GeneralBizUnsubscribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BjApplication.sendMessageAlt(ProductCodes.code515912);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put(WebtrendsTracker.paramSiN, activity.bizCode);
		params.put(WebtrendsTracker.paramSiX, "23");
		WebtrendsTracker.trackButtonClick(params);
		// The tag must be a SubscribeItem or null; unlike the select handler, the click is
		// reported before the product is stored.
		activity.product = (SubscribeItem) v.getTag();
		DialogUtil.showDialog(activity, activity.titleText,
				activity.orderText, "确定",
				new GeneralBizUnsubscribeClickListener(this), "取消",
				new GeneralBizFailLogClickListener(this));
	}

}
