/*
 * Handles a tap on an ordered-business row whose tag is a ServiceItem. If the item's package is
 * installed, it starts that app; otherwise it sends a view intent for the item's Android link.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.raldara.ms.ui.entity.ServiceItem;
import com.raldara.ms.ui.util.CommonUtils;

final class AppLaunchClickListener implements View.OnClickListener {
	final MyBizOrderedActivity activity;

	AppLaunchClickListener(MyBizOrderedActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		ServiceItem serviceitem = (ServiceItem) v.getTag();
		// 判断是否安装该应用 如果安装 直接执行该应用 否则打开链接
		if (CommonUtils.isAppInstalled(this.activity, serviceitem.packageName)) {
			Intent inintent = this.activity.getPackageManager()
					.getLaunchIntentForPackage(serviceitem.packageName);
			// getLaunchIntentForPackage returns null for an installed package that has no launcher
			// activity, and in that case the tap does nothing.
			if (inintent != null) {
				this.activity.startActivity(inintent);
			}
		} else {// 打开浏览器
			Intent it = new Intent();
			it.setAction(Intent.ACTION_VIEW);
			it.setData(Uri.parse(serviceitem.androidUrl));
			this.activity.startActivity(it);
		}
	}
}
