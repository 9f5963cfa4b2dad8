/*
 * Sends a list of mobile numbers for matching and collects the matched users. matchingContactBook
 * builds one request with one body per number; the same object receives the transaction callbacks,
 * fills matchingResults with a PhoneUser per response body and then calls matchingOK on success,
 * or calls matchingFailed otherwise. initialize must run once first, and mobileNos must be set
 * through the constructor or setMobileNos before matching.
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

import java.util.LinkedList;
import java.util.List;

public abstract class ContactMatching implements CinTransactionEvent {

	List<Long> mobileNos;
	/**
	 * Null until the first successful response; each success replaces it with a fresh list.
	 */
	List<PhoneUser> matchingResults;

	protected static CinClient _client;

	public ContactMatching() {

	}

	public ContactMatching(List<Long> mobileNos) {
		this.mobileNos = mobileNos;
	}

	/**
	 * user needs to invoke this method once, and DO NOT reset the value of
	 * _client variable.
	 * 
	 * @param client
	 */
	public static void initialize(CinClient client) {
		_client = client;
	}

	/**
	 * contact book matching. result should be obtained in
	 * field--'matchingResults'
	 */
	public void matchingContactBook() {
		CinRequest request = new CinRequest((byte) 1);
		request.addHeader(
				new CinHeader((byte) 13, (byte) 21));

		// put different contacts into different bodies.
		CinMessage contact = new CinMessage((byte) 1);
		contact.addHeader(new CinHeader((byte) 1));

		// One message object is reused: its header 1 is overwritten per number and serialized into
		// a body before the next overwrite, so three numbers give three bodies each holding one
		// number.
		for (long mobileNo : mobileNos) {
			contact.getHeader((byte) 1).setInt64(mobileNo);
			request.addBody(contact.toBytes());
		}

		_client.createTransaction(request, this).sendRequest();
	}

	public List<PhoneUser> getMatchingResults() {
		return matchingResults;
	}

	public void setMobileNos(List<Long> mobileNos) {
		this.mobileNos = mobileNos;
	}

	public void onResponseReceived(CinTransaction trans) {
		// handle response
		if (trans.response().isResponseCode((byte) -128)) {
			matchingResults = new LinkedList<PhoneUser>();
			for (CinBody body : trans.response().getBodies()) {
				CinMessage msg = CinMessageReader.parse(body.getValue());
				PhoneUser user = new PhoneUser(msg);
				matchingResults.add(user);
			}
			matchingOK();
		} else {
			// The response's body text, when there is one, becomes the failure message; otherwise
			// the message is null.
			String str = null;
			if (trans.response().getBody() != null)
				str = trans.response().getBody().getString();
			matchingFailed(trans.response().getStatusCode(), str);
		}
	}

	public void onSendFailed(CinTransaction trans) {
		// Status 0 with a null message marks a send failure or timeout rather than a server reply.
		matchingFailed((byte) 0, null);
	}

	public void onTimeout(CinTransaction trans) {
		onSendFailed(trans);
	}

	public abstract void matchingOK();

	public abstract void matchingFailed(byte statusCode, String message);

}
