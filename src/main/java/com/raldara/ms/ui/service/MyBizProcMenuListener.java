/*
 * Acts on a choice from the business menu by comparing the chosen label text. Each branch first
 * reports a product code. It then opens the detail page, starts sharing with the business name,
 * triggers the unsubscribe listener, or, for any other label, closes the activity.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.entity.ServiceItem;
import com.raldara.ms.ui.openshare.ShareActivity;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.view.ChoiceDialog;

final class MyBizProcMenuListener implements ChoiceDialog.OnItemChosenListener {
	final MyBizProcActivity activity;

	MyBizProcMenuListener(MyBizProcActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemChosen(int position, String text) {
		// Matching is on exact label text.
		if (text.equals("业务详情")) {
			BjApplication.sendMessageAlt(ProductCodes.code512111);
			this.activity.openBizPage();
		} else if (text.equals("分享")) {
			BjApplication.sendMessageAlt(ProductCodes.code512112);
			// AppState.BizState must be set before sharing, or reading name throws.
			ServiceItem sItem = AppState.BizState;
			Intent i = new Intent(this.activity, ShareActivity.class);
			i.putExtra("bizname", sItem.name);
			this.activity.startActivity(i);
			this.activity.finish();
		} else if (text.equals("退订")) {
			BjApplication.sendMessageAlt(ProductCodes.code512114);
			// The unsubscribe listener receives null as its view argument.
			this.activity.unsubscribeListener.onClick(null);
		} else {
			BjApplication.sendMessageAlt(ProductCodes.code512115);
			this.activity.finish();
		}
	}
}
