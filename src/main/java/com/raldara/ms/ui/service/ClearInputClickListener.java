/*
 * Empties the phone field and resets the stored contact name and number to empty strings, never to
 * null.
 */
package com.raldara.ms.ui.service;

import android.view.View;

final class ClearInputClickListener implements android.view.View.OnClickListener {

	final AndFamilyAddVActivity activity;
	
	@Override
	public void onClick(View v) {
		activity.phoneEdit.setText("");
		activity.contactName = "";
		activity.contactNumber = "";
	}

	ClearInputClickListener(AndFamilyAddVActivity addActivity) {
		activity = addActivity;
	}
}
