/*
 * Forwards every click to the end activity's handleAction and keeps no state of its own.
 */
package com.raldara.ms.ui.service;

import android.view.View;

final class FamilyEndConfirmClickListener implements android.view.View.OnClickListener {

	final AndFamilyEndActivity activity;
	
	@Override
	public void onClick(View v) {
		activity.handleAction();
	}
	
	FamilyEndConfirmClickListener(AndFamilyEndActivity endActivity) {
		activity = endActivity;
	}
}
