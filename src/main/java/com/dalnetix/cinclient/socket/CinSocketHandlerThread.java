/*
 * Worker that takes response tasks from a shared queue and passes each response to its
 * transaction's receiveResponse, off the socket thread; task exceptions are printed and the loop
 * continues.
 */
package com.dalnetix.cinclient.socket;

import com.dalnetix.cinclient.CinClient;

import java.util.concurrent.BlockingQueue;

public class CinSocketHandlerThread extends Thread {
	private BlockingQueue<CinSocketTask> queue;

	public CinSocketHandlerThread(BlockingQueue<CinSocketTask> queue) {
		super("CinSocketHandlerThread");
		this.queue = queue;
	}

	@Override
	public void run() {
		while (CinClient.isMainProcessRunning()) {
			try {
				// An interrupt only wakes this take; the loop exits only when isMainProcessRunning
				// is false at the next check.
				CinSocketTask task = queue.take();
				if (task != null && task.transaction != null) {
					task.transaction.receiveResponse(task.response);
				}
			} catch (InterruptedException e) {
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		System.out.println("----------Task STOP!!------");
	}
}
