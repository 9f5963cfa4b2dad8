/*
 * Runs queued HandlerItems in order on one dedicated thread. Callers add to a concurrent queue and
 * notify; the thread wakes on that notify or after 300 ms, then drains the queue.
 */
package com.dalnetix.http.thread;

import java.util.concurrent.ConcurrentLinkedQueue;

public class HandlerThread extends Thread
{
	private boolean running;
	private Object lock;
	private ConcurrentLinkedQueue<HandlerItem> handlerQueue;
	private int threadIndex;
	
	public HandlerThread(int index)
	{
		super("HandlerThread - " + index);
		this.threadIndex = index;
		this.running = true;
		this.lock = new Object();
		this.handlerQueue = new ConcurrentLinkedQueue<HandlerItem>();
		this.start();
	}
	
	public void receiveHandler(HandlerItem it)
	{
		handlerQueue.add(it);
		
		synchronized (lock)
		{
			lock.notify();
		}
	}
	
	public void run()
	{
		while (running)
		{
			try
			{
				synchronized (lock)
				{
					// The timeout picks up items whose notify fired before this wait began.
					lock.wait(300);
				}
				
				HandlerItem item = handlerQueue.poll();
				while (item != null)
				{
					// A throw skips the rest of this drain; leftover items run on the next pass.
					item.handle();
					
					item = handlerQueue.poll();
				}
			}
			catch (Exception e)
			{
				// failures of a handler are ignored; the loop keeps running
			}
		}
	}
}
