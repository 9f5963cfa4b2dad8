/*
 * Opens the service item stored in the clicked view's tag. If its package is installed, the app's
 * launch intent is started; otherwise the item's androidUrl is opened with ACTION_VIEW.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.raldara.ms.ui.entity.ServiceItem;
import com.raldara.ms.ui.util.CommonUtils;

final class LaunchAppClickListener implements View.OnClickListener {
	final BusinessListFragment fragment;

	LaunchAppClickListener(BusinessListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		ServiceItem item = (ServiceItem) v.getTag();
		if (CommonUtils.isAppInstalled(BusinessListFragment.currentActivity, item.packageName)) {
			Intent intent = BusinessListFragment.currentActivity.getPackageManager().getLaunchIntentForPackage(item.packageName);
			// getLaunchIntentForPackage returns null when the package has no launchable entry, so
			// in that case nothing is started.
			if (intent != null) {
				fragment.startActivity(intent);
			}
		} else {
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setData(Uri.parse(item.androidUrl));
			fragment.startActivity(intent);
		}
	}

}
