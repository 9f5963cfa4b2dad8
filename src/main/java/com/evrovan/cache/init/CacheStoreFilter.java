package com.evrovan.cache.init;

import com.evrovan.base.service.cache.model.CacheRequest;

/** 缓存存储时过滤校验接口
 */
interface CacheStoreFilter {

	/** 缓存存储时校验 */
	public abstract boolean accept(CacheRequest request);
	
}
