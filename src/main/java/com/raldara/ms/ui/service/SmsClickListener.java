/*
 * Opens the SMS composer through an ACTION_SENDTO intent with an smsto: URI for the activity's
 * smsNumber and commandText as the body; the user still sends it.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class SmsClickListener implements android.view.View.OnClickListener {

	SmsClickListener(VipExchangeActivity vipExchangeActivity) {
		vipex = vipExchangeActivity;
	}

	@Override
	public void onClick(View view) {
		Uri uri = Uri.parse((new StringBuilder()).append("smsto:").append(vipex.smsNumber).toString());
		Intent intent = new Intent("android.intent.action.SENDTO", uri);
		intent.putExtra("sms_body", vipex.commandText);
		vipex.startActivity(intent);
	}

	final VipExchangeActivity vipex;
}
