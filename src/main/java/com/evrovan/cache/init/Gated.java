package com.evrovan.cache.init;

/** 存储受限接口
 */
interface Gated {
	
	// 不要求实现任何方法
}
