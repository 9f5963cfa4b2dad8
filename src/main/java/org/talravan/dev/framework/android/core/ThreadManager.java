/*
 * Tracks registered threads in a static list, with their registration times in a map keyed by
 * thread id; register and unregister update both together. cleanup interrupts and drops every
 * thread registered more than 30 seconds earlier, while clear interrupts all of them and empties
 * both collections.
 */
package org.talravan.dev.framework.android.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ThreadManager {

	/** 垃圾回收超时时间 （毫秒） */
	private static final long THREAD_TIMEOUT = 30000;
	/** 活动线程 */
	private static ArrayList<Thread> threads = new ArrayList<Thread>();
	/** 活动线程开始时间 */
	private static HashMap<Long, Long> threadsTimestamp = new HashMap<Long, Long>();

	private static String TAG = "ThreadManager";

	/**
	 * 注册线程
	 * 
	 * @param t
	 */
	public static void register(Thread t) {
		threads.add(t);
		threadsTimestamp.put(t.getId(), System.currentTimeMillis());
	}

	/**
	 * 取消注册线程
	 * 
	 * @param t
	 */
	public static void unregister(Thread t) {
		threads.remove(t);
		threadsTimestamp.remove(t.getId());
	}

	/**
	 * 线程回收
	 */
	public static void cleanup() {
		Iterator<Thread> iterator = threads.iterator();
		while (iterator.hasNext()) {
			Thread t = iterator.next();
			// Example: a thread registered at 0 ms is dropped by a cleanup at 30001 ms but kept at
			// exactly 30000 ms, since the test is strictly greater.
			long timestamp = threadsTimestamp.get(t.getId());
			// 检测超时
			if (System.currentTimeMillis() - timestamp > THREAD_TIMEOUT) {
				threadsTimestamp.remove(t.getId());
				// interrupt only sets the flag or wakes a sleep or wait, so the thread must react
				// to it to end.
				t.interrupt();
				// Removing through the iterator avoids the ConcurrentModificationException that
				// threads.remove would raise in the middle of the loop.
				iterator.remove();
			}
		}
	}

	public static void clear() {
		for (Thread t : threads) {
			if (t != null) {
				t.interrupt();
			}
		}
		threadsTimestamp.clear();
		threads.clear();
	}
}
