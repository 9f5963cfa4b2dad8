package com.evrovan.cache.init;

/** 可初始化接口定义
 */
public interface Initializable {

	/**初始化*/
	public abstract void initialize();
	/**重置*/
	public abstract void reset();

}
