/*
 * Callbacks CinSocket makes on connect, failed connect and disconnect, and after each send with
 * its byte count.
 */
package com.dalnetix.cinclient.socket;

public interface ICinSocketCallback {
	void onconnected();
	void connectFailed();
	void disconnected();
	void onSendBack(int i);
	void onRecvBack(int i);
}
