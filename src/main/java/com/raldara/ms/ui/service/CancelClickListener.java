/*
 * Closes the broadband query screen on tap, returning result code 10 with an empty Intent to the
 * activity that started it.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.view.View;

final class CancelClickListener implements android.view.View.OnClickListener {

	CancelClickListener(MyBroadBizQueryActivity myBroadBizQueryActivity) {
		activity = myBroadBizQueryActivity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		activity.setResult(10, intent);
		activity.finish();
	}

	final MyBroadBizQueryActivity activity;
}
