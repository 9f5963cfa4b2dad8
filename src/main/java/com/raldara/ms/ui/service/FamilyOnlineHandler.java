/*
 * Main-thread handler for the family online screen: it turns load results into UI actions. Every
 * message first dismisses the loading dialog. Code 0 either builds the package list and may start
 * a follow-up request, or fails; code 1 fails; code 2 only calls getStatusBarHeight.
 */
package com.raldara.ms.ui.service;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.util.AppState;
import com.raldara.ms.ui.data.net.FirstFamilyFusionService;
import com.raldara.ms.ui.view.DialogUtil;

final class FamilyOnlineHandler extends Handler {
	final AndFamilyOnlineActivity activity;

	FamilyOnlineHandler(final AndFamilyOnlineActivity activity) {
		this.activity=activity;
	}


	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Runs before the switch, so even unknown codes close the dialog.
		DialogUtil.dismiss();

		switch (msg.what) {
		case 0:
			// A resultCode of 0 counts as success; any other value finishes the activity and shows
			// packageInfo.remark, or a default message when orDefaultMsg supplies one.
			if (this.activity.packageInfo.resultCode == 0) {
				this.activity.buildPackageList();

				// For every pkgType except 1, a FirstFamilyFusionService request is created with
				// the activity's errorCallback, kept in pendingRequest, and started.
				if (this.activity.pkgType != 1) { 
					String starce = BjApplication.session.userKey + "FirstFamilyFusionService";
					org.cache.util.DataCache.get(this.activity).getAsString(starce);
						
						this.activity.pendingRequest = new FirstFamilyFusionService(this.activity,
								BjApplication.familyInfo, this.activity.errorCallback);
						this.activity.pendingRequest.requestFirstFamilyFusion();
						this.activity.getStatusBarHeight();
				}
			} else {
				this.activity.finish();
				Toast.makeText(this.activity,
						BjApplication.orDefaultMsg(this.activity.packageInfo.remark), 0).show();
			}
			break;
		case 1:
			// Load failure: the screen closes and the toast shows packageInfo.message, or the
			// default message.
			this.activity.finish();
			Toast.makeText(this.activity, BjApplication.orDefaultMsg(this.activity.packageInfo.message), Toast.LENGTH_SHORT)
					.show();
			break;
		case 2:
			this.activity.getStatusBarHeight();
			break;
		default:
			break;
		}
	}
}
