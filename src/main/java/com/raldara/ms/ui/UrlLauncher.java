/*
 * Decides whether a link opens in the system browser instead of in the app. When it does, it
 * starts an ACTION_VIEW intent and returns true; false tells the caller to handle the link itself.
 */
package com.raldara.ms.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UrlLauncher {

	@SuppressLint("DefaultLocale")
	public static boolean openSysUrl(Context context, String serviceurl) {
		boolean startdefbrowser = false;
		Uri uri = serviceurl == null ? null : Uri.parse(serviceurl);
		if (uri == null || serviceurl == null) {
			return false;
		}
		String param_bjydbmcc = null;
		// getQueryParameter throws on opaque URIs. The catch leaves the parameter null, so the
		// prefix check below still runs.
		try {
			param_bjydbmcc = uri.getQueryParameter("bjydbmcc");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Compared case-insensitively, so bjydbmcc=[sys] also opens the whole url unchanged.
		if (param_bjydbmcc != null
				&& param_bjydbmcc.toUpperCase().equals("[SYS]")) {
			Intent sysintent = new Intent();
			sysintent.setAction(Intent.ACTION_VIEW);
			sysintent.setData(uri);
			context.startActivity(sysintent);
			startdefbrowser = true;
		} else if (serviceurl.length() > 5){

			// a "[SYS]" prefix opens the rest of the url in the system browser
			String header = serviceurl.substring(0, 5).toUpperCase();
			// Only strings longer than five characters get here, so a bare [SYS] returns false;
			// [sys]x opens x.
			if (header.equals("[SYS]")) {
				Intent sysintent = new Intent();
				sysintent.setAction(Intent.ACTION_VIEW);
				sysintent.setData(Uri.parse(serviceurl.substring(5)));
				context.startActivity(sysintent);
				startdefbrowser = true;
			} else {
				startdefbrowser = false;
			}
		}
		return startdefbrowser;
	}
}
