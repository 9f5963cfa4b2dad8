/*
 * Requests a peer's default portrait and passes the raw bytes, or a failure, to an
 * Event4DefaultPortrait listener. The shared client from the static initialize sends the request,
 * and setEvent must be called before a response arrives.
 */
package com.dalnetix.cinclient.service;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cinclient.service.event.Event4DefaultPortrait;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

public class DefaultPortrait implements CinTransactionEvent {
	protected static CinClient _client;

	public static void initialize(CinClient client) {
		_client = client;
	}

	Event4DefaultPortrait event;

	public DefaultPortrait() {
	}

	public void setEvent(Event4DefaultPortrait event) {
		this.event = event;
	}

	public Event4DefaultPortrait getEvent() {
		return event;
	}

	public void takeDefaultPortrait(long peerId) {
		CinRequest req = new CinRequest((byte) 15);
		req.addHeader(new CinHeader((byte) 2, peerId));
		req.addHeader(new CinHeader((byte) 13, (byte) 2));
		_client.createTransaction(req, this).sendRequest();
	}

	@Override
	public void onResponseReceived(CinTransaction trans) {
		if (trans.response().isResponseCode((byte) -128)) {
			// Success requires a response body. The peer id handed to the listener is read from
			// the request's To header, not from the response.
			event.getDefaultPortraitOK(trans.request().To.getInt64(),trans.response().getBody().getValue());
		} else {
			onSendFailed(trans);
		}

	}

	@Override
	public void onSendFailed(CinTransaction trans) {
		event.getDefaultPortraitFailed(trans.request().To.getInt64());

	}

	@Override
	public void onTimeout(CinTransaction trans) {
		// Timeouts and non -128 responses both end in getDefaultPortraitFailed with that same
		// request peer id.
		onSendFailed(trans);
	}

}
