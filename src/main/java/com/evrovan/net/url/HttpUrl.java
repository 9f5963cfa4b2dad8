package com.evrovan.net.url;

/** Url地址信息
 */
public final class HttpUrl {

	private String host;
	private String path;

	public HttpUrl(String host, String path) {
		this.host = host;
		this.path = path;
	}

	public final String getHost() {
		return host;
	}

	@Override
	public final String toString() {
		// Adds a single slash between host and path, so a path that starts with "/" gives a double
		// slash.
		return "http://" + host + "/" + path;
	}

	public final String getPath() {
		return path;
	}
}
