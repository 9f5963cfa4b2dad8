/*
 * Opens LoginDialogActivity with fixed extras (model "0", cometype 0, tokeninvalid 1) and the
 * caller's msg as tag.
 */
package com.raldara.ms.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.login.LoginDialogActivity;

public class LoginLauncher {

	private Context context;

	public LoginLauncher() {
	}

	public LoginLauncher(Context context) {
		this.context = context;
	}

	public void launchLogin(String msg, boolean forResult) {
		UserPrefs.getIntOrZero(BjApplication.appContext, "lastloginmodel");
		Intent intent = new Intent(context, LoginDialogActivity.class);

		intent.putExtra("model", "0");
		intent.putExtra("cometype", 0);
		intent.putExtra("tokeninvalid", 1);
		intent.putExtra("tag", msg);
		// With forResult, request code 1 is used so that the calling Activity's onActivityResult
		// receives the outcome; both paths require the context to be an Activity.
		if (forResult) {
			((Activity) context).startActivityForResult(intent, 1);
		} else {
			((Activity) context).startActivity(intent);
		}

	}
}
