/*
 * Checked exception that InitGate throws; it wraps the recorded error of a failed initialization.
 */
package com.evrovan.cache.init;

/** 存储限制异常
 */
public final class GateException extends Exception {

	public GateException(String message, Throwable cause) {
		super(message, cause);
	}
}
