/*
 * Holds one fetch: its target URL, key and creation time, plus retry and attempt counters that
 * start at zero.
 */
package com.evrovan.cache.init;

import com.evrovan.net.url.HttpUrl;

/** 任务信息(URL、键、时间)
 */
public final class FetchTask {
	private HttpUrl url;
	private String key;
	private long createdAt;
	
	private int retries;
	private int attempts;
	
	public FetchTask(HttpUrl url, String key, long createdAt) {
		this(url, key, createdAt, (byte)0);
	}
	
	/**
	 * The byte flag has no effect, so both constructors build the same state.
	 */
	public FetchTask(HttpUrl url, String key, long createdAt, byte flag) {
		this.url = url;
		this.key = key;
		this.createdAt = createdAt;
		retries = 0;
		attempts = 0;
	}
	public final HttpUrl getUrl() {
		return url;
	}
	public final String getKey() {
		return key;
	}
	public final long getCreatedAt() {
		return createdAt;
	}
}
