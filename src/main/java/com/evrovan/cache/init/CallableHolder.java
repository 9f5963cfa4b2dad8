/*
 * Wraps a Callable together with a started flag that begins false.
 */
package com.evrovan.cache.init;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**Callable封装类
 */
public class CallableHolder {

	private Callable callable;
	private AtomicBoolean started;
	
	public CallableHolder(Callable callable) {
		started = new AtomicBoolean(false);
		this.callable = callable;
	}
}
