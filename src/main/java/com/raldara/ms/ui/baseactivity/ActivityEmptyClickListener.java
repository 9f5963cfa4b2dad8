/*
 * Click listener bound to a list fragment; a click is received and nothing happens.
 */
package com.raldara.ms.ui.baseactivity;

import android.view.View;

final class ActivityEmptyClickListener implements View.OnClickListener
{
	final BaseListFragment host;
	
	ActivityEmptyClickListener(BaseListFragment fragment)
	{
		host = fragment;
	}
	
	public void onClick(View v)
    {
    }
}
