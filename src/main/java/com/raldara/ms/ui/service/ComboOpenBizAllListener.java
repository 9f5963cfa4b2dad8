package com.raldara.ms.ui.service;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.service.new5.MyBizAllActivity;

/**
 * Click handler that reports ProductCodes.code512612 and then opens MyBizAllActivity from
 * MyComboActivity.
 */
final class ComboOpenBizAllListener implements View.OnClickListener {
	final MyComboActivity activity;

	ComboOpenBizAllListener(MyComboActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		BjApplication.sendMessageAlt(ProductCodes.code512612);
		Intent intent = new Intent(this.activity, MyBizAllActivity.class);
		this.activity.startActivity(intent);
	}
}
