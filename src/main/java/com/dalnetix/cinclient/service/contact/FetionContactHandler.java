/*
 * Sends contact-management requests for Fetion buddies and routes each reply to abstract callbacks
 * that a subclass implements. Each request method builds a method-1 CinRequest tagged with an
 * event byte and hands it to the shared static client with this handler as listener. The reply
 * comes back through onResponseReceived, which switches on the first byte of the request's Event
 * value. The buddy list arrives in pages: pageCursor carries the resume position between a partial
 * reply and the next call, and is reset to -1 when the list ends or fails. initialize must run
 * before any request, since every request uses the static _client.
 */
package com.dalnetix.cinclient.service.contact;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;

import java.util.LinkedList;

public abstract class FetionContactHandler implements CinTransactionEvent {

	/**
	 * Event bytes that tag each request; the same byte is passed back to the callbacks so a
	 * subclass can tell replies apart.
	 */
	public static final byte Event_GetAllFetionBuddies = (byte) 0x60;
	public static final byte Event_FetionOffineMessage = (byte) 0x61;
	public static final byte Event_AddFetionBuddy = (byte) 0x62;
	public static final byte Event_DeleteFetionBuddy = (byte) 0x63;
	public static final byte Event_AddUserToFetionBlacklist = (byte) 0x64;
	public static final byte Event_RemoveMobileNoFromBlacklist = (byte) 0x65;
	public static final byte Event_ApplyShareMobileNum = (byte) 0x13;
	public static final byte Event_GetFetionUserInfo = (byte) 0x68;
	public static final byte Event_AddFetionBuddyViaUserId = (byte) 0x69;

	protected static CinClient _client;
	/**
	 * -1 means no listing is in progress; otherwise it is the cursor to send on the next
	 * getAllFetionBuddies call.
	 */
	long pageCursor = -1;

	public static void initialize(CinClient client) {
		_client = client;
	}

	public void getAllFetionBuddies() {
		CinRequest req = new CinRequest((byte) 1);
		req.addHeader(new CinHeader((byte) 13, Event_GetAllFetionBuddies));
		// A fresh listing starts at 0; e.g. after a partial reply that returned cursor 41,
		// pageCursor is 42 and the next call asks from 42.
		if (pageCursor >= 0) {
			req.addHeader(new CinHeader((byte) 18, pageCursor));
		} else {
			req.addHeader(new CinHeader((byte) 18, 0l));
		}
		_client.createTransaction(req, this).sendRequest();
	}

	public void getFeionOfflineMessage() {
		CinRequest req = new CinRequest((byte) 1);
		req.addHeader(new CinHeader((byte) 13, Event_FetionOffineMessage));
		_client.createTransaction(req, this).sendRequest();
	}

	public void addFetionBuddyViaSid(String buddyKey, String name) {
		CinRequest req = new CinRequest((byte) 1);
		req.addHeader(new CinHeader((byte) 13, Event_AddFetionBuddy));
		req.addHeader(new CinHeader((byte) 18, buddyKey));
		req.addHeader(new CinHeader((byte) 23, name));
		_client.createTransaction(req, this).sendRequest();
	}

	public void deleteFetionBuddy(long buddyId) {
		CinRequest req = new CinRequest((byte) 1);
		req.addHeader(new CinHeader((byte) 13, Event_DeleteFetionBuddy));
		req.addHeader(new CinHeader((byte) 2, buddyId));
		_client.createTransaction(req, this).sendRequest();
	}

	public void addUserToFetionBlacklist(long buddyId) {
		CinRequest req = new CinRequest((byte) 1);
		req.addHeader(new CinHeader((byte) 13, Event_AddUserToFetionBlacklist));
		req.addHeader(new CinHeader((byte) 2, buddyId));
		_client.createTransaction(req, this).sendRequest();
	}

	public void removeBuddyFromBlacklist(long buddyId) {
		CinRequest req = new CinRequest((byte) 1);
		req.addHeader(new CinHeader((byte) 13, Event_RemoveMobileNoFromBlacklist));
		req.addHeader(new CinHeader((byte) 2, buddyId));
		_client.createTransaction(req, this).sendRequest();
	}

	public void applyShareMobileNum(long targetUserid) {
		CinRequest req = new CinRequest((byte) 1);
		req.addHeader(new CinHeader((byte) 13, Event_ApplyShareMobileNum));
		req.addHeader(new CinHeader((byte) 2, targetUserid));
		_client.createTransaction(req, this).sendRequest();
	}

	public void getFetionBuddy(String buddyKey) {
		CinRequest req = new CinRequest((byte) 1);
		req.addHeader(new CinHeader((byte) 13, Event_GetFetionUserInfo));
		req.addHeader(new CinHeader((byte) 2, buddyKey));
		_client.createTransaction(req, this).sendRequest();
	}

	public void addFetionBuddyViaUserId(long userId, String name) {
		CinRequest req = new CinRequest((byte) 1);
		req.addHeader(new CinHeader((byte) 13, Event_AddFetionBuddyViaUserId));
		req.addHeader(new CinHeader((byte) 23, name));
		req.addHeader(new CinHeader((byte) 2, userId));
		_client.createTransaction(req, this).sendRequest();
	}

	@Override
	public void onResponseReceived(CinTransaction trans) {
		// Replies are dispatched on the originating request's event byte, so any event not listed
		// below falls to the default branch.
		byte type = trans.request().Event.getValue()[0];
		switch(type) {
		case Event_GetAllFetionBuddies:
			switch(trans.response().getStatusCode()) {
			case -128:
				pageCursor = -1;
				// Final page: clearing the cursor makes the next getAllFetionBuddies start again
				// from 0.
				this.handleOK(type, parseBuddies(trans.response()));
				break;
			case -79:
				// more pages follow; continue after the returned cursor
				pageCursor = trans.response().getHeader((byte) 18).getInt64() + 1;
				// Only a partial result; nothing is re-sent here, so the caller must call
				// getAllFetionBuddies again to get the next page.
				this.processing(type, parseBuddies(trans.response()));
				break;
			default:
				pageCursor = -1;
				// Any other status ends the listing; the message is the first body as a string, or
				// null when the reply has none.
				this.handleFailed(type, (trans.response().getBody() == null ? null : trans.response().getBody().getString()));
				break;
			}
			break;
		case Event_DeleteFetionBuddy:
			if(trans.response().isResponseCode((byte) -128)) {
				if(trans.request().To != null) {
					LinkedList<FetionBuddy> fetionBuddies = new LinkedList<FetionBuddy>();
					FetionBuddy buddy = new FetionBuddy();
					// The reply carries no buddy data, so the callback gets a one-element list
					// whose buddy holds only the user id read from the request's To header.
					buddy.setUserId(trans.request().To.getInt64());
					fetionBuddies.add(buddy);
					this.handleOK(type, fetionBuddies);
				}
			} else {
				this.handleFailed(type, (trans.response().getBody() == null ? null : trans.response().getBody().getString()));
			}
			break;
		case Event_GetFetionUserInfo:
			if(trans.response().isResponseCode((byte) -128)) {
				if(trans.response().getBody() != null) {
					// The body is itself an encoded message that FetionBuddy decodes into its
					// fields.
					CinMessage msg = CinMessageReader.parse(trans.response().getBody().getValue());
					FetionBuddy buddy = new FetionBuddy(msg);
					getFetionUserInfoOK(buddy);
				} else {
					this.handleFailed(type, (trans.response().getBody() == null ? null : trans.response().getBody().getString()));
				}
			} else {
				this.handleFailed(type, (trans.response().getBody() == null ? null : trans.response().getBody().getString()));
			}
			break;
		default:
			if(trans.response().isResponseCode((byte) -128)) {
				// These events carry no data back, so success passes a null list.
				this.handleOK(type, null);
			}else {
				this.handleFailed(type, (trans.response().getBody() == null ? null : trans.response().getBody().getString()));
			}
			break;
		}
	}

	/**
	 * Each response body encodes one buddy; a response without bodies yields an empty list, not
	 * null.
	 */
	private LinkedList<FetionBuddy> parseBuddies(CinResponse response) {
		LinkedList<FetionBuddy> fetionBuddies = new LinkedList<FetionBuddy>();
		for (CinBody body : response.getBodies()) {
			CinMessage msg = CinMessageReader.parse(body.getValue());
			fetionBuddies.add(new FetionBuddy(msg));
		}
		return fetionBuddies;
	}

	@Override
	public void onSendFailed(CinTransaction trans) {
		byte event = trans.request().Event.getValue()[0];
		// Reset so a failed listing leaves no stale cursor for the next attempt.
		if(event == Event_GetAllFetionBuddies)
			pageCursor = -1;
		this.handleFailed(event, null);
	}

	@Override
	public void onTimeout(CinTransaction trans) {
		onSendFailed(trans);
	}

	/**
	 * handleFailed gets a null message on send failure or timeout; handleOK gets a null list for
	 * events without data.
	 */
	public abstract void handleOK(byte event, LinkedList<FetionBuddy> buddies);
	public abstract void handleFailed(byte event, String errorMessage);
	public abstract void processing(byte event, LinkedList<FetionBuddy> buddies);
	public abstract void getFetionUserInfoOK(FetionBuddy buddy);
}
