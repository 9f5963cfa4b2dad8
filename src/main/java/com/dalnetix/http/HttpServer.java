package com.dalnetix.http;

import com.dalnetix.http.thread.HandlerThreadManager;

/**
 * Runs the handlers of the requests that server connections receive.
 */
public class HttpServer {
	private static HttpServer instance;
	private HandlerThreadManager handlerThreadManager = new HandlerThreadManager();

	public static synchronized HttpServer getInstance() {
		if (instance == null)
			instance = new HttpServer();
		return instance;
	}

	public HandlerThreadManager getHandlerThreadManager() {
		return handlerThreadManager;
	}
}
