/*
 * Requests logon images after a given image id for one screen resolution and hands them to
 * subclasses as CinLogonImageInfo objects. getLogonImageList sends through the shared client,
 * which initialize must set first. onResponseReceived then builds the list and reports
 * getImageListOK, or getImageListFailed on any failure.
 */
package com.dalnetix.cinclient.service;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cinclient.service.entity.CinLogonImageInfo;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

import java.util.LinkedList;
import java.util.List;

public abstract class GetLogonImageList implements CinTransactionEvent {
	protected static CinClient _client;

	public static void initialize(CinClient client) {
		_client = client;
	}

	public void getLogonImageList(long lastImageId, String resolution) {
		CinRequest req = new CinRequest((byte) 1);
		req.addHeader(_client.getToSelfHeader());
		// lastImageId goes in header 18 and the resolution string in header 10.
		req.addHeader(new CinHeader((byte) 18, lastImageId));
		req.addHeader(new CinHeader((byte) 10, resolution));
		req.addHeader(new CinHeader((byte) 13, (byte) 115));
		_client.createTransaction(req, this).sendRequest();
	}
	
	@Override
	public void onResponseReceived(CinTransaction trans) {
		if (trans.response().isResponseCode((byte) -128)) {
			List<CinLogonImageInfo> list = new LinkedList<CinLogonImageInfo>();
			// Each response body is parsed as a nested message and becomes one entry, in body
			// order.
			for (CinBody body : trans.response().getBodies()) {
				CinMessage msg = CinMessageReader.parse(body.getValue()); 
				list.add(new CinLogonImageInfo(msg));
			}
			getImageListOK(list);
		} else {
			// Non -128 responses and timeouts both pass through onSendFailed to
			// getImageListFailed, which carries no status.
			onSendFailed(trans);
		}

	}

	@Override
	public void onSendFailed(CinTransaction trans) {
		getImageListFailed();
	}

	@Override
	public void onTimeout(CinTransaction trans) {
		onSendFailed(trans);
	}

	public abstract void getImageListFailed();

	public abstract void getImageListOK(List<CinLogonImageInfo> images);

}
