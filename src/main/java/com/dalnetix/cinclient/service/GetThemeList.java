/*
 * Requests themes starting at a theme id for one resolution and delivers them to subclasses as
 * CinThemeInfo objects, or reports failure. getThemes sends through the client that initialize
 * sets, and onResponseReceived builds the list from the response bodies.
 */
package com.dalnetix.cinclient.service;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cinclient.service.entity.CinThemeInfo;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

import java.util.LinkedList;
import java.util.List;

public abstract class GetThemeList implements CinTransactionEvent {
	protected static CinClient _client;

	public static void initialize(CinClient client) {
		_client = client;
	}

	public void getThemes(long themeId, String resolution, int getCount) {
		CinRequest req = new CinRequest((byte) 1);
		req.addHeader(_client.getToSelfHeader());
		req.addHeader(new CinHeader((byte) 13, (byte) 112));
		req.addHeader(new CinHeader((byte) 10, resolution));
		req.addHeader(new CinHeader((byte) 18, themeId));
		// getCount is sent as an int header, while themeId above is sent as a long.
		req.addHeader(new CinHeader((byte) 22, getCount));
		_client.createTransaction(req, this).sendRequest();
	}

	@Override
	public void onResponseReceived(CinTransaction trans) {
		if (trans.response().isResponseCode((byte) -128)) {
			List<CinThemeInfo> list = new LinkedList<CinThemeInfo>();
			// One CinThemeInfo is built per response body, in the order the bodies arrive.
			for (CinBody body : trans.response().getBodies()) {
				CinMessage msg = CinMessageReader.parse(body.getValue()); 
				list.add(new CinThemeInfo(msg));
			}
			getThemesOK(list);
		} else {
			// Every failure path, including send failure and timeout, calls getThemesFailed
			// directly with no status or detail.
			getThemesFailed();
		}

	}

	@Override
	public void onSendFailed(CinTransaction trans) {
		getThemesFailed();
	}

	@Override
	public void onTimeout(CinTransaction trans) {
		getThemesFailed();
	}
	
	public abstract void getThemesFailed();

	public abstract void getThemesOK(List<CinThemeInfo> themes);
	
}
