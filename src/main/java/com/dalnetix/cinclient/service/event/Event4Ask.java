/*
 * Callbacks for asking about a user: online, not online with an operation time, or failed.
 */
package com.dalnetix.cinclient.service.event;

public interface Event4Ask {

	void onUserOnline(long userId);
	
	void onUserNotOnline(long userId, long oprTime);
	
	void onAskFailed(long userId);
}
