/*
 * Receives each CinMessage that CinSocket parses from the channel, one call per message.
 */
package com.dalnetix.cinclient.socket;

import com.dalnetix.cintransaction.cinmessage.CinMessage;

public interface ICinSocketReceiveHandler {
	void received(CinMessage msg);
}
