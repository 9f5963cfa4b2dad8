/*
 * Keeps a single selection among package rows. It unchecks the icon chosen before, checks this
 * one, stores it as selectedCheck, and copies the row's three strings onto the activity.
 */
package com.raldara.ms.ui.service;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.raldara.ms.ui.R;

final class PackageSelectClickListener implements OnClickListener {
	final MyBroadBizActivity activity;
	final ImageView icon;
	final String name;
	final String code;
	final String type;

	PackageSelectClickListener(MyBroadBizActivity activity,
			ImageView icon, String name,
			String code, String type) {
		this.activity = activity;
		this.icon = icon;
		this.name = name;
		this.code = code;
		this.type = type;
	}

	@Override
	public void onClick(View view) {
		if (activity.selectedCheck != null) {
			activity.selectedCheck
					.setImageResource(R.drawable.list_unselect_icon);
		}
		icon.setImageResource(R.drawable.list_select_icon);
		activity.selectedCheck = icon;
		// The stores happen as written: name goes to communityCode, code to communityName, and
		// type to certAddress.
		activity.communityCode = name;
		activity.communityName = code;
		activity.certAddress = type;
	}
}
