/*
 * Records a visit to a buddy and fetches the ids of users who visited the current user, reporting
 * the list through abstract callbacks a subclass supplies. Both requests use method 1, told apart
 * by header 13 (71 for a visit, 72 for the lookup); initialize sets the static client shared by
 * every instance.
 */
package com.dalnetix.cinclient.service;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

import java.util.ArrayList;

public abstract class CinLastVisitor implements CinTransactionEvent{
	protected static CinClient _client;

	public static void initialize( CinClient client){
		_client = client;
	}
	
	public void visitBuddy( long buddyId){
		CinRequest req = new CinRequest( (byte) 1 );
		req.addHeader(new CinHeader((byte) 2, buddyId));
		req.addHeader(new CinHeader((byte) 13, (byte) 71));
		// No listener is passed, and the callbacks below act only on event 72, so the subclass
		// callbacks never hear about a visit.
		_client.createTransaction(req, null).sendRequest();
	}
	
	public void getLastVisitors( ){
		CinRequest req = new CinRequest( (byte) 1 );
		req.addHeader(_client.getToSelfHeader());
		req.addHeader(new CinHeader((byte) 13, (byte) 72));
		_client.createTransaction(req, this).sendRequest();
	}

	public void onResponseReceived(CinTransaction trans) {
		if( trans.response().isResponseCode((byte) -128)){
			if( trans.request().Event.getValue()[0] == 72 ){
				ArrayList<Long> lastVisitors = new ArrayList<Long>();
				// A success with no body still yields an empty list; otherwise every header 2 in
				// the parsed body contributes one id, in order.
				if( trans.response().getBody() != null ){
					CinMessage msg = (CinMessage)CinMessageReader.parse(trans.response().getBody().getValue());
					for( CinHeader header : msg.getHeaders((byte) 2) ){
						lastVisitors.add(header.getInt64());
					}
				}
				this.getLastVisitorsOk(lastVisitors);
			}
		}else{
			onSendFailed(trans);
		}
	}

	public void onSendFailed(CinTransaction trans) {
		if( trans.request().Event.getValue()[0] == 72 ){
			getLastVisitorsFailed();
		}
	}

	public void onTimeout(CinTransaction trans) {
		onSendFailed(trans);
	}
	
	public abstract void getLastVisitorsOk( ArrayList<Long> users );
	public abstract void getLastVisitorsFailed(  );
}
