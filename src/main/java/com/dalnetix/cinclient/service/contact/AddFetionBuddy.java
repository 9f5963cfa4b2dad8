/*
 * Sends answers to buddy requests and a mobile-number share consent as one-shot requests, each
 * carrying the target id in header 2 and an action byte in header 13. The object is its own
 * transaction listener: every outcome reads the action and target back from the original request
 * and hands them to the subclass through handleOK or handleFailed, so one instance can have
 * several requests in flight. initialize must be called first because all instances share the
 * static client.
 */
package com.dalnetix.cinclient.service.contact;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

public abstract class AddFetionBuddy implements CinTransactionEvent {
	public static final byte Event_AgreeAddFetionBuddy = 0x11;
	public static final byte Event_RefuseAddFetionBuddy = 0x12;
	public static final byte Event_AgreeShareMobileNum = 0x14;

	protected static CinClient _client;

	/**
	 * user needs to invoke this method once, and DO NOT reset the value of
	 * _client variable.
	 * 
	 * @param client
	 */
	public static void initialize(CinClient client) {
		_client = client;
	}

	public void agreeAddFetionBuddy(long targetUserId) {
		handleFetionBuddy(targetUserId, Event_AgreeAddFetionBuddy);
	}

	public void refuseAddFetionBuddy(long targetUserId) {
		handleFetionBuddy(targetUserId, Event_RefuseAddFetionBuddy);
	}

	/**
	 * Public, so any action byte can be sent through here, not only the three constants.
	 */
	public void handleFetionBuddy(long to, byte event) {
		CinRequest request = new CinRequest((byte) 1);
		request.addHeader(new CinHeader((byte) 2, to));
		request.addHeader(new CinHeader((byte) 13, event));
		_client.createTransaction(request, this).sendRequest();
	}

	public void agreeShareMobileNum(long targetUserid) {
		CinRequest request = new CinRequest((byte) 1);
		request
				.addHeader(new CinHeader((byte) 13,
						Event_AgreeShareMobileNum));
		request.addHeader(new CinHeader((byte) 2, targetUserid));
		_client.createTransaction(request, this).sendRequest();
	}

	public void onResponseReceived(CinTransaction trans) {
		// handle response
		if (trans.response().isResponseCode((byte) -128)) {
			// The first byte of the request's Event value tells the subclass which of the actions
			// finished.
			handleOK(trans.request().Event.getValue()[0],
					trans.request().To.getInt64());
		} else {
			handleFailed(trans.request().Event.getValue()[0],
					trans.request().To.getInt64());
		}
	}

	/**
	 * Send failure and timeout take the same path as a non-success response, so subclasses cannot
	 * tell them apart.
	 */
	public void onSendFailed(CinTransaction trans) {
		handleFailed(trans.request().Event.getValue()[0],
				trans.request().To.getInt64());
	}

	public void onTimeout(CinTransaction trans) {
		// timeout is also treated as sending failure.
		handleFailed(trans.request().Event.getValue()[0],
				trans.request().To.getInt64());
	}

	/**
	 * both events are implemented in the subclass.
	 * 
	 * @param event
	 * @param targetUserId
	 */
	public abstract void handleOK(byte event, long targetUserId);

	public abstract void handleFailed(byte event, long targetUserId);
}
