package com.raldara.ms.ui.setup;

import android.view.View;

final class AboutClickListener2 implements View.OnClickListener
{
	final AboutActivity activity;

	AboutClickListener2 (AboutActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.openFriendsShare();
	}
}
