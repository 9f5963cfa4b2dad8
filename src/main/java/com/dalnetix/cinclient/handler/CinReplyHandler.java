/*
 * Forwards a reply request to the client's event object with its sender, the raw bytes of header 5
 * and a status number; initialize must store the client before process runs.
 */
package com.dalnetix.cinclient.handler;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

public class CinReplyHandler
{
	static CinClient _client;
	
	public static void initialize(CinClient client)
	{	
		_client = client;
	};
	
	public static void process(CinRequest request,CinTransaction trans)
	{		
		long from = 0;
		long status = 0;
		
		if(request.From != null)
		{
			from = request.From.getInt64();
		}

		// Status defaults to 0 when header 19 is absent, just as the sender does when From is
		// missing.
		if (request.getHeader((byte) 19) != null)
		{
			status = request.getHeader((byte) 19).getInt64();
		}
		
		_client.getEvent().onReplyReceived(from,request.getHeader((byte) 5).getValue(),status);			
	};
}
