/*
 * Callbacks reporting whether a keep-alive request succeeded or failed, carrying no data.
 */
package com.dalnetix.cinclient.service.event;

public interface Event4KeepAlive {

	void onKeepAliveOK();
	
	void onKeepAliveFailed();
}
