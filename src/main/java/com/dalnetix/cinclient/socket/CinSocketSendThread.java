/*
 * Single writer thread that drains a FIFO queue of transactions through CinSocket.sendTo, so
 * queued requests go out in order. A false return triggers onSendFailed. stopRunning interrupts
 * the blocked take so the loop rechecks running.
 */
package com.dalnetix.cinclient.socket;

import com.dalnetix.cintransaction.CinTransaction;

import java.util.concurrent.LinkedBlockingQueue;

public class CinSocketSendThread extends Thread {
	LinkedBlockingQueue<CinTransaction> queue = new LinkedBlockingQueue<CinTransaction>();
	CinSocket socket = null;
	private boolean running = true;
	
	public CinSocketSendThread(CinSocket socket){
		super("CinSocketSendThread");
		this.socket = socket;
	}
	
	public void send(CinTransaction trans){
		try {
			queue.put(trans);
		} catch (InterruptedException e) {
		}
	}
	
	public void stopRunning(){
		this.running = false;
		this.interrupt();
	}
	
	@Override
	public void run(){
		while(running){
			try{
				CinTransaction trans = queue.take();
				if(!socket.sendTo(trans.request())){
					trans.onSendFailed();
				}
			}
			catch(InterruptedException e){
				continue;
			}
		}
	}
}
