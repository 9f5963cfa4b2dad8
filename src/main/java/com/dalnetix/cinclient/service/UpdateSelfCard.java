/*
 * Sends the current user's updated visiting card and reports success or failure to the
 * Event4UpdateSelfCard listener given in the constructor. The card builds the request body itself,
 * and the client must be set through initialize first.
 */
package com.dalnetix.cinclient.service;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cinclient.service.entity.VisitingCard;
import com.dalnetix.cinclient.service.event.Event4UpdateSelfCard;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

public class UpdateSelfCard implements CinTransactionEvent {
	public static final byte Event_UpdateUserInfo = 8;
	static CinClient _client;
	Event4UpdateSelfCard event;

	public static void initialize(CinClient client) {
		_client = client;
	}

	public UpdateSelfCard(Event4UpdateSelfCard event) {
		this.event = event;
	}

	public void updateMyVisitingCard(VisitingCard card) {
		CinRequest req = new CinRequest((byte) 1);
		req.addHeader(new CinHeader((byte) 13, Event_UpdateUserInfo));
		req.addBody(card.buildUpdateBody().toBytes());

		CinTransaction trans = _client.createTransaction(req, this);
		// The card is attached to the transaction before sending, so the transaction carries it as
		// its state object while the request is outstanding.
		trans.setStateObject(card);
		trans.sendRequest();
	}

	@Override
	public void onResponseReceived(CinTransaction trans) {
		if (trans.response().isResponseCode((byte) -128)) {
			event.updateSelfCardOK();
		} else {
			// Non -128 responses and timeouts both end in updateSelfCardFailed, which carries no
			// detail.
			onSendFailed(trans);
		}

	}

	@Override
	public void onSendFailed(CinTransaction trans) {
		event.updateSelfCardFailed();
	}

	@Override
	public void onTimeout(CinTransaction trans) {
		onSendFailed(trans);
	}

}
