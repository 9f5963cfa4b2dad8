/*
 * Lets callers block on a shared lock object until the owner's initialization stops waiting, and
 * turns a recorded failure into GateException.
 */
package com.evrovan.cache.init;

/** 初始化等待控制
 */
final class InitGate {

	private Object lock;
	private Gated owner;
	private boolean waiting;
	private boolean failed;
	private Exception error;

	public InitGate(Gated owner, Object locker) {
		this.owner = owner;
		this.lock = locker;
	}

	/**
	 * 检查错误信息
	 */
	private void checkError() throws GateException {
		if (failed) {
			throw new GateException(getClass().toString()
					+ " init error", error);
		}
	}

	/**
	 * 等待gate初始化完成
	 */
	public final void awaitInit() throws GateException {
		// A failure is reported both before and after waiting; interrupts are ignored, so the loop
		// ends only when waiting clears or failure is set.
		checkError();
		if (!waiting)
			return;
		while (waiting && !failed) {
			try {
				lock.wait();
			} catch (InterruptedException e) {
				// ignored;
			}
		}
		checkError();
	}
}
