/*
 * Background thread that holds pending transactions in a keyed linked map and keeps a wake lock
 * while any are pending. It also hands out sequence headers. run wakes every timeout milliseconds
 * or when notified, and times out each transaction older than 60 seconds. After close it times out
 * all that remain. initialize must run before construction.
 */
package com.dalnetix.cintransaction;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cinclient.ICinWakeLock;
import com.dalnetix.cinclient.socket.CinSocket;
import com.dalnetix.cinclient.util.CinHashMap;
import com.dalnetix.cinclient.util.CinLinkedNode;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

import java.util.concurrent.atomic.AtomicLong;

public class CinTransactionManager extends Thread {
	private ICinWakeLock wakeLock;
	private int timeout;
	private CinSocket socket;
	private boolean running;
	private CinHashMap<String, CinTransaction> transactions;
	private Object lock;
	private AtomicLong cseq;

	/**
	 * Set only by initialize; if it is still null, the constructor throws NullPointerException
	 * when it reads the wake lock.
	 */
	private static CinClient _client;

	public CinTransactionManager(CinSocket socket) {
		setName("CinTransactionManager");
		transactions = new CinHashMap<String, CinTransaction>();
		running = true;
		wakeLock = _client.getWakeLock() ;
		lock = new Object();
		// Wait between sweeps in milliseconds; remove sets it to 0 and put sets it back.
		timeout = 6000;

		this.socket = socket;

		cseq = new AtomicLong();
	}

	public static void initialize(CinClient client) {
		_client = client;
	}

	public CinHeader getCseqHeader() {
		// The check runs before the increment. At 2147483647 that value is returned and the
		// counter becomes 2147483648. The next call resets it and returns 0.
		if (cseq.longValue() > 2147483647) {
			cseq.set(0);
		}

		return new CinHeader((byte) 4, cseq.getAndIncrement());
	}

	@Override
	public void run() {
		while (running) {
			try {
				synchronized (lock) {
					// With timeout 0, Object.wait blocks until notified, so an empty manager
					// sleeps until put wakes it.
					lock.wait(timeout);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			transactions.linkedListMoveToHead();

			CinTransaction trans = null;
			while ((trans = transactions.linkedListGet()) != null) {
				// Expiry is fixed at 60 seconds, independent of the wait period.
				if (trans.isExpired(60 * 1000)) {
					remove(trans.getKey());
					trans.timeOut();
				}
			}
		}

		// Reached after close: every remaining transaction is removed and gets its timeout
		// callback.
		transactions.linkedListMoveToHead();

		CinTransaction trans = null;
		while ((trans = transactions.linkedListGet()) != null) {
			remove(trans.getKey());
			trans.timeOut();
		}
	}

	public synchronized void remove(String key) {
		CinLinkedNode<CinTransaction> node = transactions.remove(key);
		if (node != null && node.object() != null) {
			node.object().setTransactionDateTime(0);
		}

		// When empty, the wake lock is released and the next wait becomes indefinite.
		if (transactions.length() == 0) {
			wakeLock.release();
			timeout = 0;
		}
	}

	public synchronized void put(String key, CinTransaction trans) {
		if (key != null) {
			transactions.add(key, trans);
			// Only a put while the lock is not held acquires it, restores the 6000 ms period and
			// wakes the sweep thread.
			if (!wakeLock.isHeld()) {
				wakeLock.acquire();
				timeout = 6000;
				synchronized (lock) {
					lock.notify();
				}
			}
		}
	}

	public synchronized CinTransaction get(String key) {
		return transactions.get(key);
	}

	public void close() {
		// Only signals the loop; it exits after finishing its current sweep.
		if (running) {
			running = false;
			synchronized (lock) {
				lock.notify();
			}
		}
	}

	public CinSocket getSocket() {
		return socket;
	}

	public CinTransaction create(CinRequest request, CinTransactionEvent ev) {
		CinTransaction trans = new CinTransaction(this, request, ev);
		// Only transactions with a callback are registered, so one without ev is never swept or
		// timed out.
		if (ev != null) {
			put(request.getKey(), trans);
		}

		return trans;
	}
}
