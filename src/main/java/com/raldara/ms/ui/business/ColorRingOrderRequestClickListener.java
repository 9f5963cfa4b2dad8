/*
 * Click handler that starts an order for the holder activity: it sends a product code message,
 * opens a dialog whose listener ignores clicks, fires the OrderService request and then sets the
 * activity's state to 0.
 */
package com.raldara.ms.ui.business;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.request.OrderService;
import com.raldara.ms.ui.view.DialogUtil;

/**
 * Shows the waiting dialog, sends the order request and resets the
 * selected mode.
 */
final class ColorRingOrderRequestClickListener implements View.OnClickListener {
	final ColorRingConfirmClickListener holder;

	ColorRingOrderRequestClickListener(ColorRingConfirmClickListener holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		BjApplication.sendMessageAlt(ProductCodes.code516111);
		DialogUtil.showDialog(holder.activity,
				new ColorRingConfirmNoopClickListener(holder), null);
		// The mode argument is the string "0" and the final flag is 0; results come back through
		// the activity's loadCallback.
		new OrderService(holder.activity, holder.activity.loadCallback, String
				.valueOf(0), holder.activity.bizCode, "", 0).requestOrder();
		holder.activity.state = 0;
	}

}
