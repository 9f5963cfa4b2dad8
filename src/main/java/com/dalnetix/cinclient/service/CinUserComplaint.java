/*
 * Sends a complaint about a peer as a single request and reports the outcome through two abstract
 * callbacks that a subclass supplies: sendOk on status -128, sendFailed on any other status, a
 * send failure or a timeout.
 */
package com.dalnetix.cinclient.service;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

public abstract class CinUserComplaint implements CinTransactionEvent {
	protected static CinClient _client;

	public static void initialize(CinClient client) {
		_client = client;
	}

	@Override
	public void onResponseReceived(CinTransaction trans) {
		if (trans.response().isResponseCode((byte) -128))
			sendOk();
		else
			sendFailed();
	}

	@Override
	public void onSendFailed(CinTransaction trans) {
		sendFailed();
	}

	@Override
	public void onTimeout(CinTransaction trans) {
		sendFailed();
	}

	public void complaint(long peerId, String name, String description, String type, String content) {
		// Method 1 with event 76 carries peer id, name, description and type as headers 2, 23, 19
		// and 10, with the content as body; initialize must have set the shared client first.
		CinRequest req = new CinRequest((byte) 1);
        req.addHeader(new CinHeader((byte) 13, 76L));
        req.addHeader(new CinHeader((byte) 2, peerId));
        req.addHeader(new CinHeader((byte) 23, name));
        req.addHeader(new CinHeader((byte) 19, description));
        req.addHeader(new CinHeader((byte) 10, type));

        req.addBody(new CinBody(content));

        CinTransaction trans = _client.createTransaction(req, this);

        trans.sendRequest();
	}

	public abstract void sendOk();

	public abstract void sendFailed();
}
