package com.raldara.ms.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raldara.ms.ui.login.LoginDialogActivity;
import com.raldara.ms.ui.util.PrefUtil;

/**
 * Leaves the waiting splash once the start-up login has ended: to the main screen when it logged
 * in, else to the login screen in the mode the start-up chose.
 */
final class SplashReceiver extends BroadcastReceiver {
	final Splash22Activity activity;

	SplashReceiver(Splash22Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!intent.getBooleanExtra("loginStopTime", false)) {
			return;
		}
		if (PrefUtil.getBoolean(activity, "isLogin")) {
			activity.startActivity(new Intent(activity, BjMainActivity.class));
		} else {
			Intent login = new Intent(activity, LoginDialogActivity.class);
			login.putExtra("model", PrefUtil.getString(activity, "sModel"));
			activity.startActivity(login);
		}
		activity.finish();
	}
}
