/*
 * Sends invitation requests for a number or a user id and reports each outcome through two
 * abstract callbacks that a subclass implements. initialize sets the static client shared by every
 * instance and must run before any invite call.
 */
package com.dalnetix.cinclient.service;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

public abstract class CinInvite implements CinTransactionEvent {

	protected static CinClient _client;

	public static void initialize(CinClient client) {
		_client = client;
	}

    public void invite(long mobileNum) {
        CinRequest req = new CinRequest((byte) 1);
        req.addHeader(new CinHeader((byte) 2, mobileNum));
        req.addHeader(new CinHeader((byte) 13, (byte) 0x16));
        // The two invite methods build the same request except for header 10: 1 here, 0 in the
        // method below.
        req.addHeader(new CinHeader((byte) 10, (byte) 0x01));
        _client.createTransaction(req, this).sendRequest();
    }

    public void inviteFetionBuddy( long userId ){
    	CinRequest req = new CinRequest((byte) 1);
        req.addHeader(new CinHeader((byte) 2, userId));
        req.addHeader(new CinHeader((byte) 13, (byte) 0x16));
        req.addHeader(new CinHeader((byte) 10, (byte) 0x00));
        _client.createTransaction(req, this).sendRequest();
    }

    public void onResponseReceived(CinTransaction trans) {
        // Only response code -128 is success; every other code, a send failure or a timeout ends
        // in inviteFailed, with the number read back from the request's To header.
        if (trans.response().isResponseCode((byte) -128)) {
            inviteOk(trans.request().To.getInt64());
        } else {
            inviteFailed(trans.request().To.getInt64());
        }
    }

    public void onSendFailed(CinTransaction trans) {
        inviteFailed(trans.request().To.getInt64());
    }

    public void onTimeout(CinTransaction trans) {
        inviteFailed(trans.request().To.getInt64());
    }
    
    public abstract void inviteOk( long mobileNum );
    public abstract void inviteFailed( long mobileNum );
}
