/*
 * Calls the web activity's getStatusBarHeight for messages whose what is 10000 and ignores all
 * others.
 */
package com.raldara.ms.ui.baseactivity;

import android.os.Handler;
import android.os.Message;

final class WebMessageHandler extends Handler
{
	final WebActivity activity;
	
	WebMessageHandler(WebActivity act)
	{
		activity = act;
	}
	
	public void handleMessage(Message msg)
	{
		if (msg.what == 10000)
		{
			activity.getStatusBarHeight();
		}
	}
}
