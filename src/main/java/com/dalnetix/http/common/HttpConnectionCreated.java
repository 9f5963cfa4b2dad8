package com.dalnetix.http.common;

import com.dalnetix.http.connection.HttpServerConnection;

/**
 * Callback told of each new server connection; the connection is passed in already built around
 * its channel.
 */
public interface HttpConnectionCreated{

	/**
	 * notify the created connection
	 * @param connection
	 */
	public void onConnectionCreated(HttpServerConnection connection);

}
