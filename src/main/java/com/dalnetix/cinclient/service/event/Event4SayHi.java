/*
 * Callbacks reporting whether a greeting of a given SayHiType to a user succeeded or failed.
 */
package com.dalnetix.cinclient.service.event;

import com.dalnetix.cinclient.util.SayHiType;

public interface Event4SayHi {
	void sayHiOK(long userId, SayHiType type);
	
	void sayHiFailed(long userId, SayHiType type);
}
