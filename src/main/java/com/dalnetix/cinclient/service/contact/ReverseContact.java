/*
 * Queries the server for a reverse-contact list in pages and reports the outcome to an
 * Event4ReverseContact listener. findReverseContact sends the current key as the cursor. A partial
 * reply advances key past the returned cursor and replaces buddies with that page, so each
 * callback sees only the latest page through getBuddies. setEvent and the static initialize must
 * both run before the first request, because requests and replies use them without checks.
 */
package com.dalnetix.cinclient.service.contact;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cinclient.service.event.Event4ReverseContact;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;

import java.util.LinkedList;
import java.util.List;

public class ReverseContact implements CinTransactionEvent {
	protected static CinClient _client;
	long key;
	Event4ReverseContact event;
	/**
	 * Stays null until the first reply with bodies is parsed; each parsed page replaces the
	 * previous list.
	 */
	List<FeiliaoBuddy> buddies = null;

	public static void initialize(CinClient client) {
		_client = client;
	}

	public void setEvent(Event4ReverseContact event) {
		this.event = event;
	}

	public void setKey(long key) {
		this.key = key;
	}

	public long getKey() {
		return key;
	}

	public List<FeiliaoBuddy> getBuddies() {
		return this.buddies;
	}

	public void findReverseContact() {
		CinRequest req = new CinRequest((byte) 1);
		req.addHeader(new CinHeader((byte) 13, (byte) 0x17));
		req.addHeader(new CinHeader((byte) 18, key));
		_client.createTransaction(req, this).sendRequest();
	}

	@Override
	public void onResponseReceived(CinTransaction trans) {
		switch(trans.response().getStatusCode()) {
		case -128:
			parseBuddies(trans.response());
			event.findReverseContactOK();
			break;
		// Counted as success, but buddies is left unchanged, e.g. still null if no page has been
		// parsed yet.
		case -124:
			event.findReverseContactOK();
			break;
		case -79:
			// more pages follow; continue after the returned cursor
			key = trans.response().getHeader((byte) 18).getInt64() + 1;
			// Only a partial page; the next page is fetched only when findReverseContact is called
			// again with the advanced key.
			parseBuddies(trans.response());
			event.processing();
			break;
		default:
			String errorMessage = trans.response().getBody() == null ? null : trans.response().getBody().getString();
			event.findReverseContactFailed(trans.response().getStatusCode(), errorMessage);
			break;
		}
	}

	private void parseBuddies(CinResponse response) {
		buddies = new LinkedList<FeiliaoBuddy>();
		for (CinBody body : response.getBodies()) {
			CinMessage msg = CinMessageReader.parse(body.getValue());
			buddies.add(new FeiliaoBuddy(msg));
		}
	}

	@Override
	public void onSendFailed(CinTransaction trans) {
		// Send failures and timeouts both report status 0 with a null message.
		event.findReverseContactFailed((byte) 0, null);
	}

	@Override
	public void onTimeout(CinTransaction trans) {
		event.findReverseContactFailed((byte) 0, null);
	}

}
