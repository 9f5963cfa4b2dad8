/*
 * Message handler for the web activity: what 0 dismisses the loading dialog, and any other value
 * reloads the activity's url into its WebView.
 */
package com.raldara.ms.ui.baseactivity;

import android.os.Handler;
import android.os.Message;

import com.raldara.ms.ui.view.DialogUtil;

final class WebHandler extends Handler
{
	final WebActivity activity;
	WebHandler(WebActivity act)
	{
		activity = act;
	}
	
	public void handleMessage(Message msg)
    {
        if (msg.what == 0)
        {
            DialogUtil.dismissLoadingDialog();
        }
        else
        {
            activity.webView.loadUrl(activity.url);
        }
    }
}
