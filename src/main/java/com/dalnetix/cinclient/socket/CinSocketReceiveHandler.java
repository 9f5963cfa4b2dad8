/*
 * Dispatches each message parsed from the socket. Requests are handled on the socket's reading
 * thread by method-specific handlers and usually answered through a new transaction. Responses are
 * matched to their pending transaction and queued for the handler pool.
 */
package com.dalnetix.cinclient.socket;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cinclient.CinEmptyTracer;
import com.dalnetix.cinclient.CinTracer;
import com.dalnetix.cinclient.handler.CinClientFileHandler;
import com.dalnetix.cinclient.handler.CinClientGroupHandler;
import com.dalnetix.cinclient.handler.CinClientImageHandler;
import com.dalnetix.cinclient.handler.CinClientMessageHandler;
import com.dalnetix.cinclient.handler.CinClientVoiceHandler;
import com.dalnetix.cinclient.handler.CinDPNotify;
import com.dalnetix.cinclient.handler.CinNotify;
import com.dalnetix.cinclient.handler.CinReadReplyHandler;
import com.dalnetix.cinclient.handler.CinReplyHandler;
import com.dalnetix.cinclient.handler.CinTypingHandler;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageType;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;

public class CinSocketReceiveHandler implements ICinSocketReceiveHandler {
	
	private CinSocket socket;
	
	public CinSocketReceiveHandler(CinSocket socket){
		this.socket = socket;
	}

	@Override
	public void received(CinMessage msg) {
		if(msg.isMessageType(CinMessageType.CinRequest)){
			handleRequest(msg.toRequest());
		}
		else{
			handleResponse(msg.toResponse());
		}
	}

	private void handleRequest(CinRequest r){
		// Logs the request unless the tracer is a CinEmptyTracer instance.
		CinTracer tracer = CinClient.getTracer();
		if(!(tracer instanceof CinEmptyTracer))
			tracer.info("Receive Request", r);
		
		// The transaction is created before the method is examined, so one exists for every
		// request, including method 13, and each replying branch uses it.
		CinTransaction trans = this.socket.getManager().create(r, null);
		switch (r.getMethod()) {
			// Method 13 closes the socket and sends no response.
			case 13:
				socket.close();
				break;
			// Method 12 is processed, but this handler sends no response for it.
			case 12:
				try{CinTypingHandler.process(r, trans);} catch(Exception ex){}
				break;
			// For the other methods, handler exceptions are swallowed so the -128 response is
			// still sent when processing fails. Unknown methods receive the same response.
			case 2:
				try{CinClientMessageHandler.process(r, trans);} catch(Exception ex){}
				trans.sendResponse((byte) -128);
				break;
			case 3:
				try{CinReplyHandler.process(r, trans);} catch(Exception ex){}
				trans.sendResponse((byte) -128);
				break;
			case 4:
				try{CinReadReplyHandler.process(r, trans);} catch(Exception ex){}
				trans.sendResponse((byte) -128);
				break;
			case 10:
				try{CinNotify.receive(r);} catch(Exception ex){}
				trans.sendResponse((byte) -128);
				break;
			case 51:
				try{CinDPNotify.receive(r);} catch(Exception ex){}
				trans.sendResponse((byte) -128);
				break;
			case 16:
			    try{CinClientGroupHandler.process(r, trans);} catch(Exception ex){}
			    trans.sendResponse((byte) -128);
			    break;
			case 18:
			    try{CinClientVoiceHandler.process(r, trans);} catch(Exception ex){}
			    trans.sendResponse((byte) -128);
			    break;
			case 17:
			    try{CinClientMessageHandler.process(r, trans);} catch(Exception ex){}
			    trans.sendResponse((byte) -128);
			    break;
			case 22:
			    try{CinClientFileHandler.process(r, trans);} catch(Exception ex){}
			    trans.sendResponse((byte) -128);
			    break;
			case 14:
			    try{CinClientImageHandler.process(r, trans);} catch(Exception ex){}
			    trans.sendResponse((byte) -128);
			    break;
			default:
				trans.sendResponse((byte) -128);
				break;
		}
	}
	/**
	 * The transaction is looked up by the response key. A null result is still queued and is then
	 * skipped by the handler thread. Any exception here is dropped, so an unroutable response goes
	 * nowhere.
	 */
	private void handleResponse(CinResponse r){
		try{
			if (this.socket.getManager() != null) {
				CinSocketHandlerThreadPool.enqueue(r, this.socket.getManager().get(r.getKey()));
			}
		}catch(Exception ex){
			
		}
	}

}
