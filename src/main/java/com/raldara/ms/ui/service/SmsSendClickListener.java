/*
 * Click handler on the score detail screen. It opens a messaging app through ACTION_SENDTO with an
 * smsto: address built from extraTwo and a body taken from extraOne, then logs event code20805
 * with the score id behind a "2|" prefix.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.entity.ProductCodes;

final class SmsSendClickListener implements View.OnClickListener
{
	final ScoreDetailActivity activity;

	SmsSendClickListener(ScoreDetailActivity activity) {
	  this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		// String concatenation turns a null extraTwo into the literal address text "null".
		Uri uri = Uri.parse("smsto:" + this.activity.extraTwo);
		Intent intent = new Intent("android.intent.action.SENDTO", uri);
		intent.putExtra("sms_body", this.activity.extraOne);
		this.activity.startActivity(intent);
		BjApplication.logEvent(ProductCodes.code20805, "2|" + this.activity.scoreId);
	}
}
