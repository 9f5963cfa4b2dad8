/*
 * On click, opens MyBizAllSubActivity for the family detail's url and first sends an analytics
 * message on code40210. Nothing happens when the detail is null or its url is empty.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;
import com.raldara.ms.ui.util.AppState;

final class FamilyBizClickListener implements OnClickListener {
	final AndFamilyEndActivity activity;

	FamilyBizClickListener(AndFamilyEndActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (AppState.familyDetail.detail != null
				&& !TextUtils
						.isEmpty(AppState.familyDetail.detail.url)) {
			// 数据收集
			BjApplication.sendMessage(ProductCodes.code40210,
					"1:" + AppState.familyDetail.detail.url);

			// Only the title of the current ShareState is replaced. Unlike kind 1 in
			// EntryClickListener, the section object stays the same, so the sub-activity gets
			// whichever section was stored last.
			AppState.ShareState.title = AppState.familyDetail.detail.title;
			Intent subIntent = new Intent(activity, MyBizAllSubActivity.class);
			subIntent.putExtra("IntoType", 1);
			subIntent.putExtra("url",
					AppState.familyDetail.detail.url);
			activity.startActivity(subIntent);
		}
	}
}
