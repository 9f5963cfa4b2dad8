/*
 * Contract for a source that can take cache requests and report its newest entry.
 */
package com.evrovan.base.service.cache.model;

public interface Cacheable {
	boolean handleRequest(CacheRequest request);
	CacheEntry getLatest();
}
