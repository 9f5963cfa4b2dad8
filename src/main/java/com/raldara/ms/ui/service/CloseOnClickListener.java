/*
 * Finishes the list activity only when the clicked view is its backButton and isBackEnabled()
 * returns false; any other click does nothing.
 */
package com.raldara.ms.ui.service;

import android.view.View;

final class CloseOnClickListener implements android.view.View.OnClickListener {

	final SubTypeInfoEntityListActivity activity;
	
	@Override
	public void onClick(View v) {
		if(v.equals(activity.backButton) && !activity.isBackEnabled())
			activity.finish();
	}

	CloseOnClickListener(SubTypeInfoEntityListActivity listActivity) {
		activity = listActivity;
	}
}
