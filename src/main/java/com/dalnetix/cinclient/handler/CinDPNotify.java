/*
 * Decodes incoming notify requests by the first byte of their Event value and forwards the decoded
 * data to the client's event object. initialize stores that event object in a static field shared
 * by all calls, so it must run before receive. Robot entries arrive as bodies, each holding a
 * nested encoded message that is parsed and wrapped in a CinRobotInfo. List versions, ids, a
 * numeric flag and optional text arrive as headers.
 */
package com.dalnetix.cinclient.handler;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cinclient.CinClientEvent;
import com.dalnetix.cinclient.service.discoveryplatform.CinRobotInfo;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

import java.util.ArrayList;
import java.util.LinkedList;

public class CinDPNotify
{
	/**
	 * Set by initialize and read by every later receive call; because it is static, the last
	 * client passed to initialize decides where all notifications go.
	 */
	private static CinClientEvent clientEvent;
	
	public static void initialize(CinClient client)
	{			
		clientEvent = client.getEvent();
	};	
	
	
	public static void receive(CinRequest request)
	{						
		// Only the first byte of the Event value selects the case, so values with no case here,
		// such as 5 or 8, fall to default and produce no callback.
		switch (request.Event.getValue()[0])
		{
			case 1:
				
				LinkedList<CinRobotInfo> robotInfos = new LinkedList<CinRobotInfo>();

				CinMessage msg = null;
				CinRobotInfo info = null;

				// Each body is an encoded message of its own, parsed and wrapped in body order, so
				// three bodies yield a three-element list in arrival order; a request with no
				// bodies still forwards an empty list.
				for (CinBody body : request.getBodies())
				{
					msg = CinMessageReader.parse(body.getValue());
					info = new CinRobotInfo(msg);
					robotInfos.add(info);
				}

				clientEvent.dpNotifyRobotInfos(robotInfos);

				break;

			case 2:
				
				// Header 21 is read as a 64-bit value and forwarded as the list version.
				long robotListVersion = request.getHeader((byte) 21).getInt64();
				clientEvent.dpNotifyRobotListVersion(robotListVersion);
				
				break;
			case 3:
				
				ArrayList<Long> robotIds = new ArrayList<Long>();

				// Every header of type 22 adds one id, in the order getHeaders returns them, so
				// headers carrying 5 and 9 produce the list [5, 9].
				for (CinHeader header : request.getHeaders((byte) 22))
				{
					robotIds.add(header.getInt64());
				}

				clientEvent.dpNotifyUnSubscribe(robotIds);

				break;
			case 4:
				
				// Defaults to 1 when header 19 is absent, so a request without it is handled
				// exactly like one that carries 1.
				long notifyForSubValue = 1;
				
				if(request.containsHeader((byte) 19))
				{
					notifyForSubValue = request.getHeader((byte) 19).getInt64();
				}
				
				LinkedList<CinRobotInfo> allRobooInfoForSubscription = new LinkedList<CinRobotInfo>();

				CinMessage msgForSub = null;
				CinRobotInfo infoForSub = null;

				for (CinBody body : request.getBodies())
				{
					msgForSub = CinMessageReader.parse(body.getValue());
					infoForSub = new CinRobotInfo(msgForSub);
					allRobooInfoForSubscription.add(infoForSub);
				}
				
				// Stays empty rather than null unless header 23 is present.
				String notifyTextForSub = "";
				
				if(request.containsHeader((byte) 23))
				{
					notifyTextForSub = request.getHeader((byte) 23).getString();
				}

				clientEvent.dpNotifyRobotInfoForSub(notifyForSubValue,allRobooInfoForSubscription,notifyTextForSub);

				break;
			case 6:
				
				// Same parsing and defaults as case 4; only the callback differs.
				long notifyForUnSubValue = 1;
				
				if(request.containsHeader((byte) 19))
				{
					notifyForUnSubValue = request.getHeader((byte) 19).getInt64();
				}
				
				LinkedList<CinRobotInfo> allRobooInfoForUnSubscription = new LinkedList<CinRobotInfo>();

				CinMessage msgForUnSub = null;
				CinRobotInfo infoForUnSub = null;

				for (CinBody body : request.getBodies())
				{
					msgForUnSub = CinMessageReader.parse(body.getValue());
					infoForUnSub = new CinRobotInfo(msgForUnSub);
					allRobooInfoForUnSubscription.add(infoForUnSub);
				}
				
				String notifyTextForUnSub = "";
				
				if(request.containsHeader((byte) 23))
				{
					notifyTextForUnSub = request.getHeader((byte) 23).getString();
				}

				clientEvent.dpNotifyRobotInfoForUnSub(notifyForUnSubValue,allRobooInfoForUnSubscription,notifyTextForUnSub);

				break;
				
			case 7:
				
				long notifyIdRemoveForUnSubValue = 1;
				
				if(request.containsHeader((byte) 19))
				{
					notifyIdRemoveForUnSubValue = request.getHeader((byte) 19).getInt64();						
				}

				String notifyTextForIdRemoveForUnSub = "";
				
				if(request.containsHeader((byte) 23))
				{
					notifyTextForIdRemoveForUnSub = request.getHeader((byte) 23).getString();
				}
				
				// The value from header 19, or the default 1 when it is absent, decides the
				// branch: only 1 reads headers 21 and 22 as version and id, while any other value,
				// e.g. 0, passes -1 for both.
				if(notifyIdRemoveForUnSubValue == 1)
				{
					long versionForIdRemoveForSub = request.getHeader((byte) 21).getInt64();
					long idForIdRemoveForSub = request.getHeader((byte) 22).getInt64();
					
					clientEvent.dpNotifyIdRemoveForUnSub(notifyIdRemoveForUnSubValue, versionForIdRemoveForSub, idForIdRemoveForSub,notifyTextForIdRemoveForUnSub);
				}
				else
				{
					clientEvent.dpNotifyIdRemoveForUnSub(notifyIdRemoveForUnSubValue, -1, -1,notifyTextForIdRemoveForUnSub);
				}

				break;
			// Unlisted events end here with no callback.
			default:
		}
	};
}
