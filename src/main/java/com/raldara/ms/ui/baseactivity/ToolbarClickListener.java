/*
 * Routes toolbar clicks in a fragment activity: back finishes it only while isBackEnabled returns
 * false, the right button calls onBeforeInit and the title layout calls onAfterInit; other views
 * are ignored.
 */
package com.raldara.ms.ui.baseactivity;

import android.view.View;

final class ToolbarClickListener implements View.OnClickListener
{
	final BjBaseFragmentActivity activity;
	
	ToolbarClickListener(BjBaseFragmentActivity act)
	{
		activity = act;
	}
	
	public void onClick(View v)
    {
		if (v.equals(((BjBaseFragmentActivity)activity).backButton))
        {
    		if (!activity.isBackEnabled())
    		{
    			activity.finish();
    		}
        }
		else if (v.equals(((BjBaseFragmentActivity)activity).rightButton))
        {
    		activity.onBeforeInit();
        }
		else if (v.equals(activity.titleLayout))
        {
    		activity.onAfterInit();
        }
    }
}
