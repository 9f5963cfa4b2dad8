/*
 * Dispatches notify requests on the first byte of their Event value to one private handler per
 * event kind. Each handler takes the sender from the From field, reads fixed header types and body
 * parts, and calls the matching method on the client's event object. initialize stores that event
 * object in a static field used by every handler, so it must be called before receive. Several
 * events share a handler: 33 and 34 go to the event-aware acceptSayHi overload, and 48 to 50 go to
 * portraitAction, which branches again on the same byte.
 */
package com.dalnetix.cinclient.handler;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cinclient.CinClientEvent;
import com.dalnetix.cinclient.service.contact.FeiliaoBuddy;
import com.dalnetix.cinclient.service.contact.FetionBuddy;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

import java.util.LinkedList;

public class CinNotify
{
	/**
	 * Shared by all handlers below and set only by initialize.
	 */
	private static CinClientEvent clientEvent;
	
	public static void initialize(CinClient client)
	{			
		clientEvent = client.getEvent();
	};	
	
	
	/**
	 *  receive a notify message
	 */
	public static void receive(CinRequest request)
	{
		// Only the first byte of the Event value is used; it is also passed on to the handlers
		// that branch on it again.
		byte event = request.Event.getValue()[0];
		
		// Event values with no case, e.g. 10, leave the switch without any callback.
		switch(event)
		{
			case 19:
				makeMobileNoPublic(request);
				
				break;
			case 20:
				makeMobileNoPublicAgree(request);
				
				break;
			case 16:
				
				addFetionBuddy(request);
				
				break;
			case 18:
				
				addFetionBuddyRefuse(request);
				
				break;
			case 17:
				addFetionBuddyAgree(request);
				break;
			case 9:
				
				deleteFetionBuddy(request);
				
				break;
			case 21:
				
				notifyVersionChange(request);
				
				break;
			case 35:
				acceptNoteSayHi(request);
				
				break;
			case 32:
				
				acceptSayHi(request);
				
				break;
			case 33:
			case 34:
				
				acceptSayHi(event,request);
				
				break;
			case 11:
				
				notifyNewFeiliaoBuddies(request);
				
				break;
			case 63:
				
				systemNotify(request);
				
				break;
			case 22:
				
				messageOtherOffline(request);
				
				break;
			case 48:
			case 49:
			case 50:
				
				portraitAction(event,request);
				
				break;
		}	
	};
	
	/// <summary>
	/// notify server send message to the other offline
	/// </summary>
	private static void messageOtherOffline(CinRequest request)
	{						
		long userid = request.From.getInt64();
		// Header 5 is forwarded as raw bytes without decoding.
		byte[] message = request.getHeader((byte) 5).getValue();
		
		clientEvent.sendMessageOtherOffline(userid, message);
	};
	
	/// <summary>
	/// SYSTEM_NOTIFY
	/// </summary>
	private static void systemNotify(CinRequest request)
	{
		long from = request.From.getInt64();	
		byte[] bytes = null;

		// The first body is read as a string and passed on as the XML payload.
		String xmlMessage = request.getBody().getString();
		
		// Header 5 is optional here; without it the listener receives null for the bytes.
		if(request.containsHeader((byte) 5))
		{
			bytes = request.getHeader((byte) 5).getValue();
		}
		
		clientEvent.systemNotify(from, xmlMessage, bytes);
	}

	/// <summary>
	/// fetion version changed
	/// </summary>
	private static void notifyVersionChange(CinRequest request)
	{						
		// Header 21 carries the new version as a 64-bit value.
		long version = request.getHeader((byte) 21).getInt64();
		clientEvent.fetionVersionChanged(version);
	};

	/// <summary>
	/// new feiliao buddies
	/// </summary>
	private static void notifyNewFeiliaoBuddies(CinRequest request)
	{						
		LinkedList<FeiliaoBuddy> list = new LinkedList<FeiliaoBuddy>();

		// Each body is itself an encoded message whose headers describe one buddy; header types
		// not matched below are skipped, so the fields they would fill keep the new object's
		// defaults.
		for (CinBody body : request.getBodies())
		{
			FeiliaoBuddy buddy = new FeiliaoBuddy();

			CinMessage info = CinMessageReader.parse(body.getValue());

			// Matching headers call their setters in header order.
			for (CinHeader header : info.getHeaders())
			{
				switch (header.getType())
				{
					case 1:
						buddy.setUserid(header.getInt64());
						break;
					case 3:
						buddy.setName(header.getString());
						break;
					case 4:
						buddy.setMood(header.getString());
						break;
					case 2:
						buddy.setMobileNum(header.getInt64());
						break;
					case 13:
						buddy.setVisitingcardVersion(header.getInt64());
						break;
					case 5:
						buddy.setPortraitVersion(header.getInt64());
						break;
				}
			}

			list.add(buddy);
		}

		// The whole list, empty when there are no bodies, is delivered in a single callback.
		clientEvent.receiveNewFeilioaUser(list);
	};

	/// <summary>
	/// delete fetion buddy
	/// </summary>
	private static void deleteFetionBuddy(CinRequest request)
	{						
		// Only the sender id is passed on; no headers or body are read.
		long userid = request.From.getInt64();
		clientEvent.notifyDeleteFetionBuddy(userid);
	};

	/// <summary>
	/// receive sayhi message
	/// </summary>
	private static void acceptSayHi(CinRequest request)
	{						
		long userid = request.From.getInt64();
		// Stays -1 when header 22 is absent, and name stays null when header 23 is absent.
		long portraitVersion = -1;

		if ((request.getHeader((byte) 22)) != null)
		{
			portraitVersion = request.getHeader((byte) 22).getInt64();
		}

		String name = null;

		if ((request.getHeader((byte) 23)) != null)
		{
			name = request.getHeader((byte) 23).getString();
		}

		// The first body holds the greeting text.
		String message = request.getBody().getString();

		// The first byte of header 10 picks the callback: 1 search, 2 new note with null gender
		// and province and note id 0, 3 location, 4 shake; any other value sends nothing.
		byte sayhiType = request.getHeader((byte) 10).getValue()[0];

		switch (sayhiType)
		{
			case 1:
				
				clientEvent.notifySearchSayHi(userid, portraitVersion, name, message);
				
				break;

			case 2:
				
				clientEvent.notifyNewNoteSayHi(userid, portraitVersion, name, null, null, 0, message);
				
				break;

			case 3:
				
				// Location text defaults to empty, not null, when header 18 is missing.
				String locator = "";

				if ((request.getHeader((byte) 18)) != null)
				{
					locator = request.getHeader((byte) 18).getString();
				}

				clientEvent.notifyLocationSayHi(userid, portraitVersion, name, message, locator);

				break;
			case 4:
				
				clientEvent.notifyNewShakeSayHi(userid, portraitVersion, name, message);
				
				break;
		}
	};

	/// <summary>
	/// recevie sayhi by event
	/// </summary>
	private static void acceptSayHi(byte event,CinRequest request)
	{						
		// Same sender, portrait-version and name defaults as the other overload, but the callback
		// is chosen by the event byte from receive: 33 goes to shake, 34 to search.
		long userid = request.From.getInt64();
		long portraitVersion = -1;

		if ((request.getHeader((byte) 22)) != null)
		{
			portraitVersion = request.getHeader((byte) 22).getInt64();
		}

		String name = null;

		if ((request.getHeader((byte) 23)) != null)
		{
			name = request.getHeader((byte) 23).getString();
		}

		String message = request.getBody().getString();

		switch (event)
		{
			case 33:
				
				clientEvent.notifyShakeSayHi(userid, portraitVersion, name, message);
				
				break;
			case 34:
				
				clientEvent.notifySearchSayHi(userid, portraitVersion, name, message);
				
				break;
		}
	}

	/// <summary>
	/// accept notes sayhi
	/// </summary>
	private static void acceptNoteSayHi(CinRequest request)
	{						
		long userid = request.From.getInt64();
		long noteid = request.getHeader((byte) 18).getInt64();
		// Unlike the other say-hi handlers, the portrait version defaults to 0 here, not -1.
		long portraitVersion = 0;
		String name = null;
		String gender = null;
		String province = null;

		String message = request.getBody().getString();

		CinMessageReader reader = new CinMessageReader();
		// User details come from the second body at index 1 while the first body supplies the
		// message text, so the request needs at least two bodies.
		CinMessage userInfo = reader.load(request.getBodies().get(1).getValue());

		// In this nested message the header types map to different fields than in the outer
		// request: 1 name, 2 gender, 3 province, 4 portrait version.
		for (CinHeader header : userInfo.getHeaders())
		{
			switch (header.getType())
			{
				case 1:
					name = header.getString();
					break;
				case 2:
					gender = header.getString();
					break;
				case 3:
					province = header.getString();
					break;
				case 4:
					portraitVersion = header.getInt64();
					break;
			}
		}

		clientEvent.notifyNoteSayHi(userid, portraitVersion, name, gender, province, noteid, message);
	};

	/// <summary>
	/// make mobile no public notify
	/// </summary>
	private static void makeMobileNoPublic(CinRequest request)
	{						
		long userid = request.From.getInt64();
		clientEvent.notifyMakeMobileNoPublic(userid);
	};

	/// <summary>
	/// make mobileno public agree
	/// </summary>
	private static void makeMobileNoPublicAgree(CinRequest request)
	{						
		long userid = request.From.getInt64();
		// Header 11 supplies the number as a 64-bit value.
		long mobileno = request.getHeader((byte) 11).getInt64();
		clientEvent.notifyMakeMobileNoPublicAgree(userid, mobileno);
	};

	/// <summary>
	/// add fetion buddy
	/// </summary>
	private static void addFetionBuddy(CinRequest request)
	{						
		long userid = request.From.getInt64();

		// maybe has not body
		String message = request.getBody() == null ? "" : request.getBody().getString();
		// Display name comes from header 23.
		String displayName = request.getHeader((byte) 23).getString();

		boolean fromMobile = false;

		if (request.containsHeader((byte) 18))
		{
			// Only a first byte of exactly 1 marks the request as from mobile; an absent header or
			// any other byte leaves false.
			fromMobile = request.getHeader((byte) 18).getValue()[0] == 1;
		}

		clientEvent.notifyAddFetionBuddy(userid, message, displayName, fromMobile);
	};

	/// <summary>
	/// add fetion buddy agree
	/// </summary>
	private static void addFetionBuddyAgree(CinRequest request)
	{						
		// The whole buddy record is an encoded message in the body, parsed and handed to the buddy
		// constructor.
		CinMessage message = CinMessageReader.parse(request.getBody().getValue());
		FetionBuddy user = new FetionBuddy(message);
		clientEvent.notifyAddFetionBuddyAgree(user);
	};

	/// <summary>
	/// accept add fetion buddy refuse
	/// </summary>
	private static void addFetionBuddyRefuse(CinRequest request)
	{						
		long userid = request.From.getInt64();
		clientEvent.notifyAddFetionBuddyRefuse(userid);
	};

	
	private static void portraitAction(byte protocolEvent, CinRequest request)
	{
		long userid = request.From.getInt64();
		// Portrait id (header 22), time (header 6) and name (header 23) are read before branching,
		// so all three are needed for each of events 48, 49 and 50.
		long portraitId = request.getHeader((byte) 22).getInt64();
		long time = request.getHeader((byte) 6).getInt64();		
		String name = request.getHeader((byte) 23).getString();
		
		// Only 48, 49 and 50 reach this method from receive: 48 like, 49 kiss, 50 remark.
		switch (protocolEvent)
		{
			case 48:
			
				clientEvent.notifyLikePortrait(userid, portraitId, name, time);
				
				break;
			case 49:
				
				clientEvent.notifyKissPortrait(userid, portraitId, name, time);
				
				break;
			case 50:
			
				clientEvent.notifyRemarkPortrait(userid, portraitId, name, time);
				
				break;
		}
	};
}
