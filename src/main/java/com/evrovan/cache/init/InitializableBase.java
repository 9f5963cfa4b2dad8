/*
 * Gives each subclass a LazyInitializer that uses the subclass as both target and lock.
 * tryInitialize turns failures into false, and clearInitializer allows a later rerun.
 */
package com.evrovan.cache.init;

/**可初始化类定义
 */
public abstract class InitializableBase implements
		Initializable {

	private LazyInitializer initializer;

	public InitializableBase() {
		initializer = new LazyInitializer(this, this);
	}

	/**
	 * 尝试初始化
	 */
	protected final boolean tryInitialize() {
		try {
			initializer.ensureInitialized();
			return true;
		} catch (InitializationException e) {
			e.printStackTrace();
			return false;
		}
	}

	protected final void clearInitializer() {
		initializer.reset();
	}
}
