/*
 * Click handler that reports ProductCodes.code512024 and then opens WebActivity with a fixed title
 * and the URL that urlConfig.urlFor(33) returns.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.baseactivity.WebActivity;
import com.raldara.ms.ui.entity.ProductCodes;

final class StarLevelClickListener implements View.OnClickListener {
	final BillHistoryFragment fragment;

	StarLevelClickListener(BillHistoryFragment fragment) {
		this.fragment =fragment;
	}

	@Override
	public void onClick(View v) {
		BjApplication.sendMessageAlt(ProductCodes.code512024);
		Intent intent = new Intent(this.fragment.getActivity(), WebActivity.class);
		intent.putExtra("title", "我的星级");
		intent.putExtra("url", BjApplication.urlConfig.urlFor(33));
		this.fragment.startActivity(intent);
	}
}
