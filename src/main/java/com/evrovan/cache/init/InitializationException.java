/*
 * Checked exception carrying the message and the original cause of a failed initialization.
 */
package com.evrovan.cache.init;

/**
 * 初始化异常
 */
public final class InitializationException extends Exception {

	public InitializationException(String message, Throwable cause) {
		super(message, cause);
	}
}
