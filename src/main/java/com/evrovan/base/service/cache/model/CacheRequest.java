/*
 * Carries an update request: the entry before and after the change, and a URI that
 * TagIndexedLookup.accept reads as the path of the zip to install. Subclasses define refresh.
 */
package com.evrovan.base.service.cache.model;

public abstract class CacheRequest {
	private CacheEntry baseInfo;
	private CacheEntry currentInfo;
	private String uri;
	
	public CacheRequest(CacheEntry baseInfo, CacheEntry currentInfo, String uri) {
		this.baseInfo = baseInfo;
		this.currentInfo = currentInfo;
		this.uri = uri;
	}
	
	public CacheEntry getCurrentInfo() {
		return currentInfo;
	}
	
	public abstract void refresh();
	
	public String getURI() {
		return uri;
	}
}
