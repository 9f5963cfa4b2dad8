/*
 * Closes the web activity when the bound view is clicked.
 */
package com.raldara.ms.ui.baseactivity;

import android.view.View;

final class CloseClickListener implements View.OnClickListener
{
	final WebActivity activity;
	
	CloseClickListener(WebActivity act)
	{
		activity = act;
	}
	
	public void onClick(View v)
	{
		activity.finish();
	}
}
