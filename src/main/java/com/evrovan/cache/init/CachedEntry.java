/*
 * Base class for cached configurable objects: it pairs a built-in CacheEntry with a VersionedCache
 * that saves newer versions, and it waits on its gate before load() runs. Lookups return whichever
 * version is newer. Subclasses supply load() and the accept filter.
 */
package com.evrovan.cache.init;

import com.evrovan.base.service.cache.model.CacheEntry;
import com.evrovan.base.service.cache.model.CacheRequest;
import com.evrovan.base.service.cache.model.Cacheable;

/** 可配置对象缓存基类
 */
public abstract class CachedEntry extends GatedInitializer 
							implements Cacheable, CacheStoreFilter {
	
	/**
	 * Built-in entry given at construction, and the fallback when nothing newer is stored.
	 */
	private CacheEntry entry;
	private VersionedCache store;
	
	public CachedEntry(CacheEntry entry) {
		this.entry = entry;
		this.store = new VersionedCache(this, this);
	}
	
	protected final CacheEntry getEntry() {
		return entry;
	}
	protected final CacheEntry loadStored() {
		return store.load(entry);
	}
	@Override
	public final CacheEntry getLatest() {
		CacheEntry stored = loadStored();
		// A stored version 5 over a built-in 3 returns the stored entry; equal versions keep the
		// built-in one.
		return (stored == null) ? entry :
			(stored.getVersionNumber() > entry.getVersionNumber()) ? stored : entry;
	}
	@Override
	public final boolean handleRequest(CacheRequest request) {
		return (!isGateOpen()) ? false : store.store(request);
	}
	/** 初始化时加载数据 */
	@Override
	public void initialize() {
		super.initialize();
		load();
	}
	/** 加载数据 */
	public abstract void load();
	
}
