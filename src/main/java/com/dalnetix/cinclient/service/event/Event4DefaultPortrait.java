/*
 * Callbacks delivering a user's default portrait bytes, or reporting that fetching it failed.
 */
package com.dalnetix.cinclient.service.event;

public interface Event4DefaultPortrait {

	void getDefaultPortraitOK(long userId, byte[] portrait);
	
	void getDefaultPortraitFailed(long userId);

}
