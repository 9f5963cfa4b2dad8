package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.util.WebtrendsTracker;

import java.util.HashMap;

/**
 * From the unsubscribe confirm dialog (holder given): unsubscribes and reports the click.
 * From the "already ordered" row (activity given): reloads the detail page after sending its
 * product code.
 */
final class ColorPrintingRefreshClickListener implements View.OnClickListener {
	final ColorPrintingOrderClickListener holder;
	final ColorPrintingUnsubscribeActivity activity;

	ColorPrintingRefreshClickListener(ColorPrintingOrderClickListener holder) {
		this.holder = holder;
		this.activity = holder.activity;
	}

	//持有重新刷新彩印短信设置的点击事件实现
	ColorPrintingRefreshClickListener(ColorPrintingUnsubscribeActivity activity) {
		this.holder = null;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (holder == null) {
			BjApplication.sendMessageAlt(ProductCodes.code515511);
			activity.openDetail();
			return;
		}
		// The unsubscribe comes before the report, so the report still runs only if it returns
		// normally.
		holder.activity.cancelOrder();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put(WebtrendsTracker.paramSiN, holder.activity.bizCode);
		params.put(WebtrendsTracker.paramSiX, "28");
		WebtrendsTracker.trackButtonClick(params);
	}

}
