/*
 * Click listener that sends every tap on its view to the activity's friends-share action.
 */
package com.raldara.ms.ui.setup;

import android.view.View;

final class AboutShareClickListener implements View.OnClickListener
{
	final AboutActivity activity;

	AboutShareClickListener (AboutActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.openFriendsShare();
	}
}
