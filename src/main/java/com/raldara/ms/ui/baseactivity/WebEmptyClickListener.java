/*
 * Click listener bound to the web activity; clicks are received and ignored.
 */
package com.raldara.ms.ui.baseactivity;

import android.view.View;

final class WebEmptyClickListener implements View.OnClickListener
{
	final WebActivity activity;
	
	WebEmptyClickListener(WebActivity act)
	{
		activity = act;
	}
	
	public void onClick(View v)
	{
	}
}
