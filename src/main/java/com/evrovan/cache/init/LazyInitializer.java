/*
 * Runs an Initializable's initialize() at most once until reset, and records success or failure. A
 * recorded failure is rethrown as InitializationException on every later call.
 */
package com.evrovan.cache.init;

/**初始化工具类
 */
public final class LazyInitializer {

	private Initializable target;
	private Object lock;
	private boolean initializing;
	private boolean initialized;
	private boolean failed;
	private Exception error;

	public LazyInitializer(Initializable target, Object lock) {
		this.target = target;
		this.lock = lock;
	}

	/**
	 * 检查init错误
	 */
	private void checkError() throws InitializationException {
		if (failed) {
			throw new InitializationException("initializer error: ["
					+ lock.getClass().toString() + "]", error);
		}
	}

	/**
	 * 重置initializer
	 */
	public final void reset() {
		// Acts only after a successful initialization; the flags are cleared before
		// target.reset(), so the next ensureInitialized runs initialize() again.
		if (initialized) {
			initialized = false;
			failed = false;
			error = null;
			target.reset();
		}
	}

	/**
	 * 确保初始化完成
	 */
	public final void ensureInitialized() throws InitializationException {
		checkError();
		if (!initialized) {
			// Another call is already running initialize(), so this one waits on the lock until
			// that call succeeds or fails, then reports its result.
			if (initializing) {
				while (!initialized && !failed) {
					try {
						lock.wait();
					} catch (InterruptedException e) {
						// ignored
					}
				}
			} else {
				initializing = true;
				try {
					target.initialize();
					failed = false;
					initialized = true;
				} catch (Exception e) {
					failed = true;
					error = e;
					initialized = false;
				}
				initializing= false;
			}
			checkError();
		}
	}
}
