/*
 * Opens PackagesDetailActivity for one online item. The business code, detail URL and the order,
 * cancel, change and resubscribe flags come from the item, while packType 3, servtype "2" and
 * intotype 1 are fixed.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.baseactivity.PackagesDetailActivity;
import com.raldara.ms.ui.entity.OnlineServiceResult;

final class OnlineItemDetailClickListener implements android.view.View.OnClickListener {

	final AndFamilyEndActivity activity;
	final OnlineServiceResult.OnlineItem info;
	
	@Override
	public void onClick(View v) {
        Intent intent = new Intent(activity, PackagesDetailActivity.class);
        intent.putExtra("packType", 3);
        intent.putExtra("bizcode", info.bizCode);
        intent.putExtra("detailurl", info.detailUrl);
        intent.putExtra("isorder", info.isOrder);
        intent.putExtra("iscancel", info.isCancel);
        intent.putExtra("ischange", info.isChange);
        // servtype is put as a String, while packType and intotype are ints, so the receiver must
        // read it with getStringExtra.
        intent.putExtra("servtype", "2");
        intent.putExtra("isresub", info.isResub);
        intent.putExtra("intotype", 1);
        activity.startActivity(intent);
	}

	OnlineItemDetailClickListener(AndFamilyEndActivity endActivity, OnlineServiceResult.OnlineItem item) {
		activity = endActivity;
		info = item;
	}
}
