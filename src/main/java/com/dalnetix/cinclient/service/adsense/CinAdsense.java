/*
 * Fetches ad configuration: getAdsenseInfo sends a request with the mobile number and a version,
 * and the transaction calls back into the same object, which decodes each response body into an
 * AdPositionInfo and reports to the Event4Adsense listener. initialize must run once before any
 * request because every instance shares the static client, and setEvent must run before a reply
 * arrives.
 */
package com.dalnetix.cinclient.service.adsense;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

import java.util.LinkedList;

public class CinAdsense implements CinTransactionEvent {
	protected static CinClient _client;
	private Event4Adsense event;
	/**
	 * Remembers the requested version so the failure callback can report it; a second call before
	 * the first finishes overwrites it.
	 */
	long version;

	public static void initialize(CinClient client) {
		_client = client;
	}

	public void setEvent(Event4Adsense event) {
		this.event = event;
	}

	public void getAdsenseInfo(long mobileNum, long version) {
		this.version = version;
		CinRequest request = new CinRequest((byte) 1);
		request.addHeader(new CinHeader((byte) 13, (byte) -128));
		request.addHeader(new CinHeader((byte) 11, mobileNum));
		request.addHeader(new CinHeader((byte) 21, this.version));
		_client.createTransaction(request, this).sendRequest();
	}

	@Override
	public void onResponseReceived(CinTransaction trans) {
		// handle response
		if (trans.response().isResponseCode((byte) -128)) {
			// This local shadows the field, so success reports the server's version while failure
			// reports the requested one.
			long version = trans.response().getHeader((byte) 21)
					.getInt64();
			LinkedList<AdPositionInfo> list = new LinkedList<AdPositionInfo>();
			for (CinBody body : trans.response().getBodies()) {
				list.add(new AdPositionInfo(CinMessageReader.parse(body
						.getValue())));
			}
			event.getAdsenseInfoOK(version, list);
		} else {
			onSendFailed(trans);
		}
	}

	@Override
	public void onSendFailed(CinTransaction trans) {
		// send request failed.
		event.getAdsenseInfoFailed(version);
	}

	@Override
	public void onTimeout(CinTransaction trans) {
		// timeout is also treated as sending failure.
		onSendFailed(trans);
	}

}
