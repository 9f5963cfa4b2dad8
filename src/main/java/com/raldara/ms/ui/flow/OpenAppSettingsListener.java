/*
 * Opens the system application-details settings screen for the row's app, using a package: URI
 * built from item.data.packageName and started from the row's stored context.
 */
package com.raldara.ms.ui.flow;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class OpenAppSettingsListener implements View.OnClickListener {
	final FlowDayListItemView item;
	
	OpenAppSettingsListener(FlowDayListItemView item) {
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Uri uri = Uri.parse("package:" + item.data.packageName);
		intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
		intent.setData(uri);
		item.context.startActivity(intent);
	}
}
