package com.dalnetix.http.common;

/**
 * Settings of the HTTP client.
 */
public class HttpClientConfiguration {
	private static final HttpClientConfiguration instance = new HttpClientConfiguration();

	public static HttpClientConfiguration getInstance() {
		return instance;
	}

	/** Milliseconds to wait for a response. */
	public long getSendTimeout() {
		return 30000;
	}

	public int getHandlerThreadCount() {
		return 2;
	}
}
