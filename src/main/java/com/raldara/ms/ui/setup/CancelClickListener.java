/*
 * Click handler that records a click under a product code through the application's message
 * sender, then finishes the suggestion activity.
 */
package com.raldara.ms.ui.setup;

import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;

/**
 * 发送代码后关闭意见建议页
 */
final class CancelClickListener implements View.OnClickListener {
	final SuggestionActivity activity;

	CancelClickListener(SuggestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BjApplication.msgSender.addClick(ProductCodes.code21107);
		activity.finish();
	}
}
