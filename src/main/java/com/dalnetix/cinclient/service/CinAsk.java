/*
 * Asks the server about one user's online state and reports the answer through an Event4Ask
 * listener. initialize sets the static client shared by every instance and must run before ask;
 * setEvent must run before any response arrives, since every callback path dereferences the
 * listener.
 */
package com.dalnetix.cinclient.service;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cinclient.service.event.Event4Ask;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

public class CinAsk implements CinTransactionEvent{
	protected static CinClient _client;
	
	private Event4Ask event;
	
	public static void initialize( CinClient client){
		_client = client;
	}
	
	public void setEvent( Event4Ask event ){
		this.event = event;
	}
	
	public void ask( long userId){
		CinRequest req = new CinRequest((byte) 11);
		req.addHeader(new CinHeader((byte) 2, userId));
		
		_client.createTransaction(req, this).sendRequest();
	}

	public void onResponseReceived(CinTransaction trans) {
		// Only response code -128 counts as success; any other code goes to the same failure
		// callback as a send error or timeout.
		if( trans.response().isResponseCode((byte) -128) ){
			long userId = trans.request().To.getInt64();
			if( trans.response().containsHeader((byte) 6)){
				event.onUserNotOnline(userId, trans.response().getHeader((byte) 6).getInt64());
			}else{
				event.onUserOnline(userId);
			}
		}else{
			onSendFailed( trans );
		}
	}

	public void onSendFailed(CinTransaction trans) {
		long userId = trans.request().To.getInt64();
		event.onAskFailed(userId);
	}

	public void onTimeout(CinTransaction trans) {
		onSendFailed(trans);
	}
}
