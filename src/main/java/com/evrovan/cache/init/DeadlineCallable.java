/*
 * CallableHolder that also carries a Deadline, built from the given time and store key, plus a
 * finished flag that starts false.
 */
package com.evrovan.cache.init;

import java.util.concurrent.Callable;

/** 带有效期的Callable封装
 */
public final class DeadlineCallable extends CallableHolder {

	private boolean finished;
	private Deadline deadline;
	
	public DeadlineCallable(Callable callable, long expired, String storeKey) {
		// The byte argument only selects the private constructor, which ignores it.
		this(callable, expired, storeKey, (byte)0);
	}
	private DeadlineCallable(Callable callable, long expired, String storeKey, byte flag) {
		super(callable);
		this.deadline = new Deadline(expired, storeKey);
		this.finished = false;
	}
	
}
