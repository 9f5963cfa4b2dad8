/*
 * Puts an InitGate in front of lazy initialization: callers check the gate first, then start
 * initialization through the inherited LazyInitializer.
 */
package com.evrovan.cache.init;

/** 受限制的初始化类
 */
public abstract class GatedInitializer extends InitializableBase implements Gated {

	private InitGate gate;
	public GatedInitializer() {
		gate = new InitGate(this, this);
	}
	/**是否准备好*/
	protected final boolean isReady() {
		// Short-circuits, so initialization is not attempted when the gate reports failure.
		return isGateOpen() && tryInitialize(); 
	}
	/** 获取初始化状态 
	 * @return 初始化成功返回true, 否则返回false
	 */
	protected final boolean isGateOpen() {
		try {
			gate.awaitInit();
			return true;
		} catch (GateException e) {
			e.printStackTrace();
			return false;
		}
	}
	@Override
	public void initialize() {
		// Gate errors are printed and swallowed, so subclass work after super.initialize() still
		// runs.
		try {
			gate.awaitInit();
		} catch (GateException e) {
			e.printStackTrace();
		}
	}
}
