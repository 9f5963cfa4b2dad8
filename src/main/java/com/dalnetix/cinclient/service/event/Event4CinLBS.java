/*
 * Callbacks for requests identified by a type byte: success, failure with code and text, a list of
 * match results with a flag, and shake results.
 */
package com.dalnetix.cinclient.service.event;

import com.dalnetix.cinclient.service.entity.UserInfo4Interaction;

import java.util.List;

public interface Event4CinLBS {
	void lbsHandleOK(byte type);
	
	void lbsHandleFailed(byte type, byte code, String text);

	void getMatchResultOK(boolean msgContainFlag,
			List<UserInfo4Interaction> results);
	
	void shakeShakeOK(UserInfo4Interaction[] items);
}
