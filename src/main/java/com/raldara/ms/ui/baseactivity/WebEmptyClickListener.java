package com.raldara.ms.ui.baseactivity;

import android.view.View;

/**
 * Click handler that deliberately ignores the click.
 */
final class WebEmptyClickListener implements View.OnClickListener
{
	final JSWebActivity activity;
	
	WebEmptyClickListener(JSWebActivity act)
	{
		activity = act;
	}
	
	public void onClick(View v)
	{
	}
}
