/*
 * Creates a fixed set of HandlerThreads, with the count taken from HttpClientConfiguration, and
 * hands each item to one of them chosen by its hashCode.
 */
package com.dalnetix.http.thread;

import com.dalnetix.http.common.HttpClientConfiguration;

public class HandlerThreadManager
{
	private HandlerThread[] threads;
	
	public HandlerThreadManager()
	{
		HttpClientConfiguration conf = HttpClientConfiguration.getInstance();
		
		int count = conf.getHandlerThreadCount();
		this.threads = new HandlerThread[count];
		
		for (int i=0;i<threads.length;i++)
		{
			threads[i] = new HandlerThread(i);
		}
	}
	
	public void dispatch(HandlerItem item)
	{
		// Example: with 4 threads, an item with hashCode 10 goes to thread 2.
		int threadToUse = item.hashCode() % threads.length;
		
		threads[threadToUse].receiveHandler(item);
	}
}
