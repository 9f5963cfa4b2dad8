/*
 * Requests notification content newer than the application's last stored timestamp, filling the
 * shared notify info with no completion listener. Each load call builds a new request and replaces
 * the previous one.
 */
package com.raldara.ms.ui.baseactivity;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.request.NotifyRequest;

public class ContentLoader
{
	private final String tag = this.getClass().getSimpleName();
	private Context context = null;
	private NotifyRequest taskLoader = null;
	
	public ContentLoader(Context context) {
		this.context = context;
	}
	
	/**
	 * 按最后的时间戳请求通知内容
	 */
	public void load()
	{
		String timestamp = BjApplication.getLastTimestamp();
		taskLoader = new NotifyRequest(context, BjApplication.notifyInfo, null);
		taskLoader.requestNotify(timestamp);
	}
	
}
