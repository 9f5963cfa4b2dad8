/*
 * Requests one buddy's profile or portrait image and reports the outcome to a listener set through
 * setEvent. Requests go out through the static client stored by initialize. onResponseReceived
 * matches each reply by the first byte of the request's Event value, then turns the body into a
 * FetionBuddy or hands over the raw portrait bytes. setEvent must run before any reply arrives,
 * and setBuddyId before getFetionBuddyVisitingCard.
 */
package com.dalnetix.cinclient.service.contact;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cinclient.service.event.Event4FetionBuddyInfo;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

public class FetionBuddyInfoHandler implements CinTransactionEvent
{
	public static final byte Event_GetFetionBuddyVisitingCard = 0x66;
	public static final byte Event_GetFetionBuddyPortrait = 0x67;
	
	public static void initialize(CinClient client)
	{
		_client = client;
	}
	
	public void setEvent(Event4FetionBuddyInfo event)
	{
		_eventListener = event;
	}
	
	/**
	 * Sent as header 22 of each portrait request; it stays 0 if never set.
	 */
	public void setPortraitSize(int portraitSize)
	{
		_portraitSize	= portraitSize;
	}
	
	public long getBuddyId()
	{
		return _buddyId;
	}

	public void setBuddyId(long _buddyId)
	{
		this._buddyId = _buddyId;
	}	

	public void getFetionBuddyVisitingCard()
	{
		CinRequest req = new CinRequest((byte) 1);
		req.addHeader(new CinHeader((byte) 13, Event_GetFetionBuddyVisitingCard));
		req.addHeader(new CinHeader((byte) 2, _buddyId));		
		_client.createTransaction(req, this).sendRequest();
	}
	
	public void getFetionBuddyPortrait(long buddyId, byte[] portraitCRC)
	{
		// Stored so that getBuddyId tells which buddy the pending portrait belongs to; a second
		// call before the reply overwrites it.
		_buddyId = buddyId;
		CinRequest req = new CinRequest((byte) 1);
		req.addHeader(new CinHeader((byte) 13, Event_GetFetionBuddyPortrait));
		req.addHeader(new CinHeader((byte) 2, buddyId));
		req.addHeader(new CinHeader((byte) 21, portraitCRC));
		req.addHeader(new CinHeader((byte) 22, _portraitSize));
		_client.createTransaction(req, this).sendRequest();
	}

	@Override
	public void onResponseReceived(CinTransaction trans)
	{
		switch (trans.request().Event.getValue()[0])
		{
		case Event_GetFetionBuddyVisitingCard:
			if (trans.response().isResponseCode((byte) -128))
			{
				// A -128 reply without a body is still reported as a failure, carrying that
				// reply's status and a null message.
				if (trans.response().getBody() != null)
				{
					CinMessage bodyMessage = CinMessageReader.parse(trans.response().getBody().getValue());
					FetionBuddy buddy = new FetionBuddy(bodyMessage);
					_eventListener.getFetionVisitingCardOK(buddy);
				}
				else
					_eventListener.getFetionVisitingCardFailed(trans.response().getStatusCode(), null);
			}
			else
			{
				String errMessage = trans.response().getBody() == null ? null : trans.response().getBody().getString();
				_eventListener.getFetionVisitingCardFailed(trans.response().getStatusCode(), errMessage);
			}
			break;
		case Event_GetFetionBuddyPortrait:
			if (trans.response().isResponseCode((byte) -128))
			{
				// A missing body is reported as failure code -124 instead of the reply's own
				// status.
				if (trans.response().getBody() == null)
					_eventListener.getBuddyPortraitFailed((byte) -124, null);
				else
					_eventListener.getBuddyPortraitOK(trans.response().getBody().getValue());
			}
			else
			{
				String errMessage = trans.response().getBody() == null ? null : trans.response().getBody().getString();
				_eventListener.getBuddyPortraitFailed(trans.response().getStatusCode(), errMessage);
			}
			break;
		}
	}

	@Override
	public void onSendFailed(CinTransaction trans)
	{
		// Status 0 and a null message; any other event is ignored.
		if(trans.request().Event.getValue()[0] == Event_GetFetionBuddyVisitingCard)
			_eventListener.getFetionVisitingCardFailed((byte)0, null);
		else if(trans.request().Event.getValue()[0] == Event_GetFetionBuddyPortrait)
			_eventListener.getBuddyPortraitFailed((byte)0, null);
	}

	@Override
	public void onTimeout(CinTransaction trans)
	{
		// Timeouts are reported exactly like send failures.
		onSendFailed(trans);
	}
	
	protected static CinClient _client;
	Event4FetionBuddyInfo _eventListener;	
	long _buddyId;
	int	_portraitSize;
}
