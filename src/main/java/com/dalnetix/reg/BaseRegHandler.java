/*
 * Holds what every registration request needs: a base URL, values from a RequestBuilder and a
 * failure listener. Subclasses build a GET request in handle() and report through that listener,
 * so set both before calling handle().
 */
package com.dalnetix.reg;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class BaseRegHandler {
	protected String _url;
	protected BaseRegisterListener _listener;
	protected RequestBuilder _rb;

	public void setListener(BaseRegisterListener _listener) {
		this._listener = _listener;
	}

	public BaseRegHandler(RequestBuilder _rb) {
		this._rb = _rb;
	}

	public void setRequestBuilder(RequestBuilder rb) {
		this._rb = rb;
	}

	public void setServerBaseUrl(String url) {
		this._url = url;
	}

	public abstract void handle() throws Exception;

	/** A query value as UTF-8 URL encoding; null is sent as "null". */
	protected static String encodeParam(Object value) throws UnsupportedEncodingException {
		// Example: "a b&c" becomes "a+b%26c".
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

}
