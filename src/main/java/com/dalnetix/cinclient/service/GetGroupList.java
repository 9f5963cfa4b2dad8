/*
 * Fetches the current user's group ids and hands them to subclasses through getGroupListOK or
 * getGroupListFailed. get sends a single request addressed by the client's to-self header, so
 * initialize must run first.
 */
package com.dalnetix.cinclient.service;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

import java.util.LinkedList;
import java.util.List;

public abstract class GetGroupList implements CinTransactionEvent {
	private static CinClient _client;

	public static void initialize(CinClient client) {
		_client = client;
	}

	public void get() {
		CinRequest req = new CinRequest((byte) 16);
		req.addHeader(new CinHeader((byte) 13, (byte) 5));
		req.addHeader(_client.getToSelfHeader());
		_client.createTransaction(req, this).sendRequest();
	}

	@Override
	public void onResponseReceived(CinTransaction trans) {
		if (trans.response().isResponseCode((byte) -128)) {
			LinkedList<Long> groupIds = new LinkedList<Long>();
			// Every header 22 in the response adds one id, kept in the order the headers appear.
			for (CinHeader header : trans.response().getHeaders((byte) 22)) {
				groupIds.add(header.getInt64());
			}
			getGroupListOK(groupIds);
		} else {
			// A non -128 response, a send failure and a timeout all end in the same
			// getGroupListFailed, which takes no arguments, so subclasses cannot tell these cases
			// apart.
			getGroupListFailed();
		}
	}

	@Override
	public void onSendFailed(CinTransaction trans) {
		getGroupListFailed();
	}

	@Override
	public void onTimeout(CinTransaction trans) {
		getGroupListFailed();
	}

	public abstract void getGroupListOK(List<Long> groupIds);

	public abstract void getGroupListFailed();
}
