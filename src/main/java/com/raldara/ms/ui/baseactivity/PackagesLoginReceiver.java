/*
 * Listens for broadcasts and acts only when the action is login_success, showing the detail
 * screen's loading message at that point.
 */
package com.raldara.ms.ui.baseactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PackagesLoginReceiver extends BroadcastReceiver {
	final PackagesDetailActivity activity;
	
	PackagesLoginReceiver(final PackagesDetailActivity activity) {
		this.activity = activity;
	}

	public void onReceive(final Context context, final Intent intent) {
		if (intent.getAction().equals("login_success")) {
			this.activity.showLoading("正在获取数据....");
		}
	}
}
