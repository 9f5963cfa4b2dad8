/*
 * Callbacks for fetching a visiting card: success delivers a VisitingCard with an oprTime value,
 * failure carries nothing.
 */
package com.dalnetix.cinclient.service.event;

import com.dalnetix.cinclient.service.entity.VisitingCard;

public interface Event4VisitingCard {

	void takeVisitingCardOK(long oprTime, VisitingCard visitingCard);
	
	void takeVisitingCardFailed();
}
