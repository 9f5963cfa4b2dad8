package com.raldara.ms.ui.baseactivity;

import android.view.View;

/**
 * Closes the web page activity.
 */
final class CloseClickListener implements View.OnClickListener
{
	final JSWebActivity activity;
	
	CloseClickListener(JSWebActivity act)
	{
		activity = act;
	}
	
	public void onClick(View v)
	{
		activity.finish();
	}
}
