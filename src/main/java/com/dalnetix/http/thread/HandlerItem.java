/*
 * Work run on a HandlerThread, which catches and drops anything it throws.
 */
package com.dalnetix.http.thread;

public interface HandlerItem
{
	void handle() throws Exception;
}
