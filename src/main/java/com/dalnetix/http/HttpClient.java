package com.dalnetix.http;

import com.dalnetix.http.common.HttpResponseReceived;
import com.dalnetix.http.connection.HttpSelector;
import com.dalnetix.http.message.HttpRequest;
import com.dalnetix.http.thread.HandlerThreadManager;

/**
 * Sends requests and hands each response, or its timeout, to the request's callback on a handler
 * thread.
 */
public class HttpClient {
	private static HttpClient instance;
	private HttpSelector selector;

	private HttpClient() throws Exception {
		selector = new HttpSelector(new HandlerThreadManager());
	}

	public static synchronized HttpClient getInstance() throws Exception {
		if (instance == null)
			instance = new HttpClient();
		return instance;
	}

	public void sendRequest(HttpRequest request, HttpResponseReceived event) throws Exception {
		selector.sendRequest(request, event);
	}
}
