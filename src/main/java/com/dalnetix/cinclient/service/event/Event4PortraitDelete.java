/*
 * Callbacks reporting whether deleting a portrait succeeded or failed; neither carries data.
 */
package com.dalnetix.cinclient.service.event;

public interface Event4PortraitDelete {

	void onDelPortraitOK();
	
	void onDelPortraitFailed();
}
