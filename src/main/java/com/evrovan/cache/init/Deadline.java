/*
 * Holds a start time, a key and a derived "<key>_deadline" key, with a 12-hour lifetime that is
 * enabled by default.
 */
package com.evrovan.cache.init;

/**请求有效期管理
 */
public final class Deadline {

	private long startTime;
	private long ttlMillis;
	private String key;
	private String deadlineKey;
	private boolean enabled;

	public Deadline(long startTime, String key) {
		this.startTime = startTime;
		this.key = key;
		this.deadlineKey = key + "_deadline";
		// 12 × 60 × 60 × 1000 = 43,200,000 ms, which fits in an int.
		ttlMillis = 12 * 60 * 60 * 1000;
		enabled = true;
	}

}
