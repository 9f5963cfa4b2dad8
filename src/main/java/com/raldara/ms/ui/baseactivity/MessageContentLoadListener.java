/*
 * Data listener for the message content activity; both the finish and the error callbacks ignore
 * what they receive.
 */
package com.raldara.ms.ui.baseactivity;

import com.raldara.ms.ui.request.HttpService;

final class MessageContentLoadListener implements HttpService.DataListener
{
	final MessageContentActivity activity;
	
	MessageContentLoadListener(MessageContentActivity act)
	{
		activity = act;
	}
	
	public void loadDataFinish()
	{
	}

	public void loadDataError(int type, String desc)
	{

	}
}
