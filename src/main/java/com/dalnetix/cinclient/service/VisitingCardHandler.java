/*
 * Fetches a peer's visiting card and reports it to an Event4VisitingCard listener.
 * takeVisitingCard sends the peer id, a mobile number and the caller's card version through the
 * client set by initialize. onResponseReceived decodes the card and its version. The listener
 * comes from the constructor or from setEvent and must be set before a response arrives, because
 * the no-argument constructor leaves it null.
 */
package com.dalnetix.cinclient.service;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cinclient.service.entity.VisitingCard;
import com.dalnetix.cinclient.service.event.Event4VisitingCard;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

public class VisitingCardHandler implements CinTransactionEvent  {
	public static final byte Event_Take_TakeVisitingCard = 1;
    static CinClient _client;
    Event4VisitingCard event;

    public static void initialize(CinClient client) {
        _client = client;
    }
    
    public VisitingCardHandler() {
    }
    
    public VisitingCardHandler(Event4VisitingCard event) {
        setEvent(event);
    }

    public void setEvent(Event4VisitingCard event) {
        this.event = event;
    }

    public void takeVisitingCard(long peerId, long mobileNum, long visitingCardVersion) { 
        // 构建请求消息
        CinRequest req = new CinRequest((byte) 15);
        req.addHeader(new CinHeader((byte) 2, peerId));
        req.addHeader(new CinHeader((byte) 11, mobileNum));
        req.addHeader(new CinHeader((byte) 13, Event_Take_TakeVisitingCard));
        // visitingCardVersion travels in header 21, the same header the response uses for the
        // card's version.
        req.addHeader(new CinHeader((byte) 21, visitingCardVersion));
        // 发送请求 ，监听事件在this类中进行处理
        _client.createTransaction(req, this).sendRequest();
    }

    @Override
    public void onResponseReceived(CinTransaction trans) {
        if (trans.response().isResponseCode((byte) -128)) {
            // A successful response whose request event is not 1 produces no callback at all.
            if (trans.request().Event.getValue()[0] == Event_Take_TakeVisitingCard) {
            	VisitingCard card = null;
            	// The version stays 0 when the response has no header 21.
            	long cardVersion = 0;
            	if (trans.response().containsHeader((byte) 21))
            	{
            		cardVersion = trans.response().getHeader((byte) 21).getInt64();
            	}
            	// Without a body, the listener gets a null card and the version read above is not
            	// used.
            	if (trans.response().getBody() != null)
            	{
	                CinMessage body = CinMessageReader.parse(trans.response().getBody().getValue());
	                card = new VisitingCard(body);
	                card.setVisitingCardVersion(cardVersion);
            	}
            	// The peer id comes from the request's To header.
            	event.takeVisitingCardOK(trans.request().To.getInt64(),card);
            }
        } else {
            // Failure codes and timeouts both report takeVisitingCardFailed, which carries neither
            // peer id nor status.
            onSendFailed(trans);
        }
    }

    @Override
    public void onSendFailed(CinTransaction trans) {
    	event.takeVisitingCardFailed();
    }

    @Override
    public void onTimeout(CinTransaction trans) {
        onSendFailed(trans);
    }

}
