/*
 * Static pool of three handler threads sharing one unbounded queue of response tasks. Whichever
 * idle thread takes a task first processes it, so responses may be handled concurrently and out of
 * arrival order.
 */
package com.dalnetix.cinclient.socket;

import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinResponse;

import java.util.concurrent.LinkedBlockingQueue;

public class CinSocketHandlerThreadPool {
	private static CinSocketHandlerThread[] threads;
	private static LinkedBlockingQueue<CinSocketTask> queue;

	/**
	 * Must run before enqueue or stop, which use the fields it sets. Running it again interrupts
	 * the old threads and replaces the queue.
	 */
	public static void initialize() {
		if (threads != null) {
			CinSocketHandlerThreadPool.stop();
		}

		threads = new CinSocketHandlerThread[3];
		queue = new LinkedBlockingQueue<CinSocketTask>();
		for (int i = 0; i < 3; i++) {
			threads[i] = new CinSocketHandlerThread(queue);
			threads[i].start();
		}
	}

	static synchronized void enqueue(CinResponse resp, CinTransaction trans) {
		try {
			queue.put(new CinSocketTask(resp, trans));
		} catch (InterruptedException e) {
		}
	}

	public static void stop() {
		for (CinSocketHandlerThread task : threads) {
			task.interrupt();
		}
	}
}
