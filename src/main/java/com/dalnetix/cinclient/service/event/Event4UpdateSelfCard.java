/*
 * Callbacks reporting whether updating the user's own card succeeded or failed, with no data.
 */
package com.dalnetix.cinclient.service.event;

public interface Event4UpdateSelfCard {

	void updateSelfCardOK();
	
	void updateSelfCardFailed();
}
