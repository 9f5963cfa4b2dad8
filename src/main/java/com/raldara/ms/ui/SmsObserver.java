package com.raldara.ms.ui;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

/**
 * Watches the phone's SMS store: a share leaves through the phone's SMS app, so only the store
 * tells that it went. The newest sent text goes to the service's smsHandler as message 0.
 */
final class SmsObserver extends ContentObserver {
	final BjMobileService service;

	SmsObserver(BjMobileService service) {
		super(service.smsHandler);
		this.service = service;
	}

	@Override
	public void onChange(boolean selfChange) {
		Cursor c = null;
		try {
			c = service.getContentResolver().query(Uri.parse("content://sms/sent"), new String[] { "body" }, null,
					null, "date desc");
		} catch (SecurityException e) {
			// SMS access not granted: no share is reported
		}
		if (c == null) {
			return;
		}
		if (c.moveToFirst()) {
			service.smsHandler.obtainMessage(0, c.getString(0)).sendToTarget();
		}
		c.close();
	}
}
