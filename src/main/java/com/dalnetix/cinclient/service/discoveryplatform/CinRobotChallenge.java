/*
 * Subscribes to or unsubscribes from a robot and reports the result to an Event4RobotChallenge
 * listener. The request method tells the two operations apart (49 subscribes, 50 unsubscribes),
 * and the reply is routed back by that method. Status -128 calls subOK or unSubOK; any other
 * status, a send failure or a timeout calls the matching failure callback.
 */
package com.dalnetix.cinclient.service.discoveryplatform;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

public class CinRobotChallenge implements CinTransactionEvent {
	private static CinClient _client;

	private Event4RobotChallenge event;
	long robotId;

	public static void initialize(CinClient client) {
		_client = client;
	}

	public void setEvent(Event4RobotChallenge event) {
		this.event = event;
	}

	public void subscribeRobot(long robotId) {
		// Holds the target of the latest call only; replies are not matched against it.
		this.robotId = robotId;
		CinRequest req = new CinRequest((byte) 49);
		req.addHeader(new CinHeader((byte) 2, robotId));
		req.addHeader(new CinHeader((byte) 13, (byte) 1));
		_client.createTransaction(req, this).sendRequest();
	}

	public void unSubscribeRobot(long robotId) {
		this.robotId = robotId;
		CinRequest req = new CinRequest((byte) 50);
		req.addHeader(new CinHeader((byte) 2, robotId));
		req.addHeader(new CinHeader((byte) 13, (byte) 1));
		_client.createTransaction(req, this).sendRequest();
	}

	@Override
	public void onResponseReceived(CinTransaction trans) {
		// Any status other than -128 goes to the failure callbacks.
		if (trans.response().isResponseCode((byte) -128)) {
			switch (trans.request().getMethod()) {
			case 49:
				this.event.subOK();
				break;
			case 50:
				this.event.unSubOK();
				break;
			}
		} else
			onSendFailed(trans);
	}

	@Override
	public void onSendFailed(CinTransaction trans) {
		// A request with any other method reaches no callback.
		switch (trans.request().getMethod()) {
		case 49:
			this.event.subFailed();
			break;
		case 50:
			this.event.unSubFailed();
			break;
		}
	}

	@Override
	public void onTimeout(CinTransaction trans) {
		onSendFailed(trans);
	}
}
