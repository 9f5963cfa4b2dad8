/*
 * Voice-mood exchange built on ClientVoice: every request is method 18 with header 13 naming one
 * of the Event_ constants, sent through the shared static client with this object as listener.
 * Sending runs start, clips, end; the start reply supplies the message id that later clip and end
 * requests carry, plus the update time. Replies are routed by the sent event to the send
 * callbacks, and a registration reply to the receive callback; any non -128 status, send failure
 * or timeout takes the failure path.
 */
package com.dalnetix.cinclient.service;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cinclient.dialog.ClientVoice;
import com.dalnetix.cinclient.dialog.Event4ReceiveVoice;
import com.dalnetix.cinclient.service.event.Event4VoiceMoodSend;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

public class CinVoiceMood extends ClientVoice implements CinTransactionEvent {
	protected static CinClient _client;

	public static final byte Event_VoiceMoodStart = 0x31;
	public static final byte Event_VoiceMoodClip = 0x32;
	public static final byte Event_VoiceMoodEnd = 0x33;
	public static final byte Event_VoiceMoodRegSession = 0x34;
	public static final byte Event_VoiceMoodDeleteSession = 0x35;
	public static final byte Event_CancelReceive = 0x36;
	public static final byte Event_DeleteVoiceMood = 0x37;

	/**
	 * Set only from header 6 of a successful start reply; sendRegSession sends its own argument,
	 * not this field.
	 */
	private long updateTime;

	/**
	 * Sent as header 6 of the start request, so it must be set before sendStart; defaults to 0.
	 */
	private long voiceMoodLength = 0;

	public long getUpdateTime() {
		return updateTime;
	}

	@Override
	public byte[] getMessageId() {
		// Replaced by the server's header 5 value when a start reply succeeds.
		return _messageId;
	}

	public long getVoiceMoodLength() {
		return voiceMoodLength;
	}

	public void setVoiceMoodLength(long voiceMoodLength) {
		this.voiceMoodLength = voiceMoodLength;
	}

	public CinVoiceMood(long peerId, byte[] messageId, long type, long rate,
			Event4ReceiveVoice receive, Event4VoiceMoodSend send) {
		super(peerId, messageId, type, rate);

		_receiveEvent = receive;
		_sendEvent = send;
	}

	public static void initialize(CinClient uc) {
		_client = uc;
	}

	public void deleteVoiceMood() {
		CinRequest req = new CinRequest((byte) 18);
		req.addHeader(new CinHeader((byte) 13, Event_DeleteVoiceMood));
		CinTransaction trans = _client.createTransaction(req, this);
		trans.sendRequest();
	}

	@Override
	public void sendStart() {
		CinRequest req = new CinRequest((byte) 18);

		req.addHeader(new CinHeader((byte) 10, _type));
		req.addHeader(new CinHeader((byte) 19, _rate));
		req.addHeader(_client.getToSelfHeader());
		req.addHeader(new CinHeader((byte) 6,
				voiceMoodLength));
		req.addHeader(new CinHeader((byte) 13, Event_VoiceMoodStart));
		CinTransaction trans = _client.createTransaction(req, this);
		trans.sendRequest();
	}

	@Override
	public void sendVoiceClip(byte[] clip) {
		CinRequest req = new CinRequest((byte) 18);

		// Must follow a successful start reply, which is what sets the message id sent here.
		req.addHeader(new CinHeader((byte) 5, _messageId));
		req.addHeader(_client.getToSelfHeader());
		req.addHeader(new CinHeader((byte) 13, Event_VoiceMoodClip));

		req.addBody(clip);

		CinTransaction trans = _client.createTransaction(req, this);
		trans.sendRequest();

	}

	@Override
	public void sendVoiceEnd() {
		CinRequest req = new CinRequest((byte) 18);

		req.addHeader(new CinHeader((byte) 5, _messageId));
		req.addHeader(_client.getToSelfHeader());
		req.addHeader(new CinHeader((byte) 13, Event_VoiceMoodEnd));

		CinTransaction trans = _client.createTransaction(req, this);
		trans.sendRequest();
	}

	@Override
	public void sendRegSession(long updateTime) {
		CinRequest req = new CinRequest((byte) 18);

		req.addHeader(new CinHeader((byte) 5, _messageId));
		req.addHeader(new CinHeader((byte) 2, _peerId));
		// Sends the caller's update time as header 22; only the receive callback hears the
		// outcome, through onRegSessionOk or onRegSessionFailed.
		req.addHeader(new CinHeader((byte) 22, updateTime));
		req.addHeader(new CinHeader((byte) 13, Event_VoiceMoodRegSession));

		CinTransaction trans = _client.createTransaction(req, this);
		trans.sendRequest();
	}

	@Override
	public void sendDelSession() {
		CinRequest req = new CinRequest((byte) 18);

		req.addHeader(new CinHeader((byte) 5, _messageId));
		req.addHeader(new CinHeader((byte) 2, _peerId));
		req.addHeader(new CinHeader((byte) 13, Event_VoiceMoodDeleteSession));

		CinTransaction trans = _client.createTransaction(req, this);
		trans.sendRequest();
	}

	/**
	 * No callback reports the outcome of this request or of sendDelSession, since neither event
	 * has a case in the reply handlers.
	 */
	public void cancelReceive() {
		CinRequest req = new CinRequest((byte) 18);
		req.addHeader(new CinHeader((byte) 5, _messageId));
		req.addHeader(new CinHeader((byte) 13, Event_CancelReceive));
		CinTransaction trans = _client.createTransaction(req, this);
		trans.sendRequest();
	}

	/**
	 * Inbound clips and the end marker are forwarded only when a receive callback was given;
	 * otherwise they are dropped.
	 */
	public void processVoiceClip(long seq, byte[] data) {
		if (_receiveEvent != null)
			_receiveEvent.onReceiveClip(seq, data);
	}

	public void processVoiceEnd() {
		if (_receiveEvent != null)
			_receiveEvent.onReceiveEnd();
	}

	@Override
	public void onResponseReceived(CinTransaction trans) {
		if (trans.response().isResponseCode((byte) -128)) {
			// The request is matched by the event it sent; every request built here includes
			// header 13, so the switch is always reached.
			if (trans.request().containsHeader((byte) 13)) {
				switch (trans.request().Event.getValue()[0]) {
				case Event_VoiceMoodStart:
					this._messageId = trans.response()
							.getHeader((byte) 5).getValue();
					this.updateTime = trans.response()
							.getHeader((byte) 6).getInt64();
					_sendEvent.onSendStartOk();
					break;
				case Event_VoiceMoodClip:
					_sendEvent.onSendClipOk();
					break;
				case Event_VoiceMoodEnd:
					_sendEvent.onSendEndOk();
					break;
				case Event_DeleteVoiceMood:
					((Event4VoiceMoodSend) this._sendEvent).onDeleteOK();
					break;
				}
			}
			// Checked apart from the switch, so a registration reply is reported only when a
			// receive callback exists.
			if (_receiveEvent != null) {
				if (trans.request().Event.getValue()[0] == Event_VoiceMoodRegSession) {
					_receiveEvent.onRegSessionOk();
				}
			}
		} else {
			onSendFailed(trans);
		}

	}

	@Override
	public void onSendFailed(CinTransaction trans) {
		// Mirrors the success switch case for case; _sendEvent is called directly, so these events
		// need a send callback.
		if (trans.request().containsHeader((byte) 13)) {
			switch (trans.request().Event.getValue()[0]) {
			case Event_VoiceMoodStart:
				_sendEvent.onSendStartFailed();
				break;
			case Event_VoiceMoodClip:
				_sendEvent.onSendClipFailed();
				break;
			case Event_VoiceMoodEnd:
				_sendEvent.onSendEndFailed();
				break;
			case Event_DeleteVoiceMood:
				((Event4VoiceMoodSend) this._sendEvent).onDeleteFailed();
				break;
			}
		}
		if (_receiveEvent != null) {
			if (trans.request().Event.getValue()[0] == Event_VoiceMoodRegSession) {
				_receiveEvent.onRegSessionFailed();
			}
		}
	}

	@Override
	public void onTimeout(CinTransaction trans) {
		onSendFailed(trans);
	}
}
