/*
 * Hands each click straight to the activity's handleOperation, with no checks of its own.
 */
package com.raldara.ms.ui.service.new5;

import android.view.View;

final class ServiceClickListener implements View.OnClickListener {
	final NewAndFamilyEndActivity activity;
	ServiceClickListener(NewAndFamilyEndActivity activity) {
		this.activity=activity;
	}
	public void onClick(View v) {
		activity.handleOperation();
	}
}
