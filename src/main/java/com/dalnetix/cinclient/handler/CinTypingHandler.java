/*
 * Reports a typing notification to the client's event object with only the sender id; initialize
 * must set the client first.
 */
package com.dalnetix.cinclient.handler;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

public class CinTypingHandler
{
	static CinClient _client;
	
	public static void initialize(CinClient client)
	{	
		_client = client;
	};
	
	public static void process(CinRequest request,CinTransaction trans)
	{		
		long from = 0;
		// Sender is 0 when From is absent; nothing else in the request is read.
		if(request.From != null)
		{
			from = request.From.getInt64();
		}		
		
		_client.getEvent().onTypingReceived(from);			
	};
}
