/*
 * Click handler for one online package item. It branches on the activity's pkgType: 1 always opens
 * PackagesDetailActivity, 0 opens it only when a cached all-services response exists, and
 * otherwise starts a query. Any other pkgType does nothing.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.baseactivity.PackagesDetailActivity;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.entity.OnlineServiceResult;
import com.raldara.ms.ui.request.OnlineServiceQuery;
import com.raldara.ms.ui.view.DialogUtil;

final class FamilyOnlinePackageClickListener implements View.OnClickListener {
	final AndFamilyOnlineActivity activity;
	final OnlineServiceResult.OnlineItem packageInfo;

	FamilyOnlinePackageClickListener(AndFamilyOnlineActivity activity,
			OnlineServiceResult.OnlineItem packageInfo) {
		this.activity = activity;
		this.packageInfo = packageInfo;
	}

	@Override
	public void onClick(View v) {
		// The detail page gets packType 3, servtype "2", the item's flags, and the current pkgType
		// as "intotype".
		if (this.activity.pkgType == 1) {

			String starce = BjApplication.session.userKey + "AndFanilyOnlineService";
			org.cache.util.DataCache.get(this.activity).getAsString(starce);
			Intent intent = new Intent(this.activity, PackagesDetailActivity.class);
			intent.putExtra("packType", 3);

			intent.putExtra("bizcode", this.packageInfo.bizCode);
			intent.putExtra("detailurl", this.packageInfo.detailUrl);
			intent.putExtra("isorder", this.packageInfo.isOrder);
			intent.putExtra("iscancel", this.packageInfo.isCancel);
			intent.putExtra("ischange", this.packageInfo.isChange);
			intent.putExtra("servtype", "2");
			intent.putExtra("isresub", this.packageInfo.isResub);
			intent.putExtra("intotype", this.activity.pkgType);

			this.activity.startActivity(intent);
		}
		// The cache key is the user's session key plus a fixed suffix, so each user has a separate
		// entry.
		if (this.activity.pkgType == 0) {

			final String starce = BjApplication.session.userKey + "AndFanilyOnlineAllService";
			final String response = org.cache.util.DataCache.get(this.activity).getAsString(starce);
			// A null or empty cached string counts as a miss.
			if (response != null && !response.equals("")) {
				Intent intent = new Intent(this.activity, PackagesDetailActivity.class);
				intent.putExtra("packType", 3);

				intent.putExtra("bizcode", this.packageInfo.bizCode);
				intent.putExtra("detailurl", this.packageInfo.detailUrl);
				intent.putExtra("isorder", this.packageInfo.isOrder);
				intent.putExtra("iscancel", this.packageInfo.isCancel);
				intent.putExtra("ischange", this.packageInfo.isChange);
				intent.putExtra("servtype", "2");
				intent.putExtra("isresub", this.packageInfo.isResub);
				intent.putExtra("intotype", this.activity.pkgType);

				this.activity.startActivity(intent);
			} else {
				// nothing cached yet: query the online services, show loading when no cache is available
				this.activity.packageInfo = AppState.he4gPackages;
				final OnlineServiceQuery mrlPack = new OnlineServiceQuery(
						this.activity, this.activity.packageInfo, this.activity.dataCallback);
				boolean isCache = false;
				isCache = mrlPack.loadFromCache();
				// The loading dialog appears only when loadFromCache returned false; it can be
				// cancelled through the activity's cancelListener.
				if (!isCache) {
					DialogUtil.showLoading(this.activity, this.activity.cancelListener, null);
				}
			}
		}

	}
}
