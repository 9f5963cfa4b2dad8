/*
 * Blinks the fragment's dots text while it is loading: each message flips the text between visible
 * and invisible and posts the next flip 500 ms later.
 */
package com.raldara.ms.ui.baseactivity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class BlinkHandler extends Handler
{
	final BaseFragment host;
	
	BlinkHandler(BaseFragment fragment)
	{
		host = fragment;
	}
	
	public void handleMessage(Message msg)
	{
		if (host.loading)
		{
			if (host.dotsText.getVisibility() == View.VISIBLE)
			{
				host.dotsText.setVisibility(View.INVISIBLE);
			}
			else
			{
				host.dotsText.setVisibility(View.VISIBLE);
			}

			// Reposting stops once loading is false, so the loop ends by itself on the next
			// message.
			host.handler.sendEmptyMessageDelayed(0, 500);
		}
	}
}
