/*
 * Represents a conversation with one peer id and sends its small requests through a static client
 * shared by every instance. CinDialog.initialize must run before readReply, typing or
 * getToSelfHeader, because all three go through that client. createMessage builds messages for the
 * peer and sets the mobile number on them only when it was set above zero.
 */
package com.dalnetix.cinclient.dialog;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

public class CinDialog {
	private static CinClient _client;
	public long _peerId;
    long _mobileNum;

    public CinDialog(long peerId, Event4Dialog event){
        _peerId = peerId;
        Event = event;
    }

    CinDialog(long peerId){
        _peerId = peerId;
    }

    public static void initialize(CinClient client) {
        _client = client;
    }

    public Event4Dialog Event;
	
    private CinHeader peerHeader;

    public ClientMessage createMessage(String message, Event4Message event)
    {
        ClientMessage msg = ClientMessage.createClientMessage(_peerId, message, event);
        if (_mobileNum > 0)
        {
            msg.setMoblieNum(_mobileNum);
        }
        return msg;
    }

    public ClientVoice createVoice(long peerid, byte[] messageId)
    {
        return null;
    }

    public void setMobileNum(long mobileNum)
    {
        _mobileNum = mobileNum;
    }

	public long getPeerId() {
		return _peerId;
	}


	/**
	 * Built on the first call and cached, so a later change to _peerId does not reach it; set the
	 * id before the first call.
	 */
	public CinHeader getPeerHeader() {
		if (peerHeader == null) {
		      peerHeader = new CinHeader((byte) 2, _peerId);  
		}
		return peerHeader;
	}
	
	public CinHeader getToSelfHeader(){
		return _client.getToSelfHeader();
	}

    /**
     * Sends a method 4 request carrying the peer header and the message id in a 5 header, with no
     * listener for the reply.
     */
    public void readReply(byte[] messageId) {
        CinRequest message = new CinRequest((byte) 4);
        message.addHeader(getPeerHeader());
        message.addHeader(new CinHeader((byte) 5, messageId));
        
    	_client.createTransaction(message, null).sendRequest();

    }

    /**
     * Sends a method 12 request that carries only the peer header, again with no listener.
     */
    public void typing()
    {
        CinRequest message = new CinRequest((byte) 12);
        message.addHeader(getPeerHeader());     
        
    	_client.createTransaction(message, null).sendRequest();        
    }
}
