/*
 * Callbacks for fetching a buddy's visiting card and portrait bytes; each failure carries a code
 * byte and text.
 */
package com.dalnetix.cinclient.service.event;

import com.dalnetix.cinclient.service.contact.FetionBuddy;

public interface Event4FetionBuddyInfo {
	
	void getFetionVisitingCardOK(FetionBuddy buddy);
	
	void getFetionVisitingCardFailed(byte code, String text);
	
	void getBuddyPortraitOK(byte[] Portrait);
	
	void getBuddyPortraitFailed(byte code, String text);

}
