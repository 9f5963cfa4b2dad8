/*
 * Adapts a request callback to the handler-thread queue: the connection and request are stored
 * first, then handle() passes them to onRequestReceived on whichever thread runs the item.
 */
package com.dalnetix.http.common;

import com.dalnetix.http.connection.HttpServerConnection;
import com.dalnetix.http.message.HttpRequest;
import com.dalnetix.http.thread.HandlerItem;

public abstract class HttpRequestReceived implements HandlerItem {

	private HttpServerConnection connection;
	private HttpRequest request;

	public void setConnection(HttpServerConnection connection) {
		this.connection = connection;
	}

	public void setRequest(HttpRequest request) {
		this.request = request;
	}

	/**
	 * Both setters must run before dispatch, or the callback receives null.
	 */
	@Override
	public void handle() throws Exception {
		onRequestReceived(connection, request);

	}

	public abstract void onRequestReceived(HttpServerConnection connection,
			HttpRequest request) throws Exception;
}
