package com.raldara.ms.ui.service;

import android.view.View;

final class SubmitClickListener2 implements android.view.View.OnClickListener {

	final AndFamilyEndActivity activity;
	
	@Override
	public void onClick(View v) {
		// All the submit logic lives in handleAction.
		activity.handleAction();
	}
	
	SubmitClickListener2(AndFamilyEndActivity endActivity) {
		activity = endActivity;
	}
}
