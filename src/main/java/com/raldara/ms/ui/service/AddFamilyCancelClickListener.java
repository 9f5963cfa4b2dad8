/*
 * Closes the add screen on click, handing the caller result code 1 with an Intent whose int extra
 * "flag" is 2.
 */
package com.raldara.ms.ui.service;

import android.content.Intent;
import android.view.View;

final class AddFamilyCancelClickListener implements android.view.View.OnClickListener {

	final AndFamilyAddVActivity activity;
	
	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		data.putExtra("flag", 2);
		activity.setResult(1, data);
		activity.finish();
	}

	AddFamilyCancelClickListener(AndFamilyAddVActivity addActivity) {
		activity = addActivity;
	}
}
