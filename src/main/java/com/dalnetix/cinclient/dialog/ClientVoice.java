/*
 * Drives voice messages over CinTransaction requests in both directions. The receive factories
 * register incoming voices in a static map keyed by message id, and processVoiceClip and
 * processVoiceEnd look them up there to pass clips and the end signal to the Event4ReceiveVoice
 * listener. An outgoing voice begins with one of the start methods, which keeps its request in
 * pendingRequest. The start response supplies the message id that the clip, end and session
 * requests then carry. Each send method registers this object as its transaction listener, and the
 * three callbacks dispatch on request method and event byte to Event4SendVoice, Event4ReceiveVoice
 * or Event4Message.
 */
package com.dalnetix.cinclient.dialog;

import com.dalnetix.cinclient.CinHelper;
import com.dalnetix.cinclient.service.CinVoiceMood;
import com.dalnetix.cinclient.service.event.Event4VoiceMoodSend;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

import java.util.HashMap;

public class ClientVoice extends ClientMessage implements CinTransactionEvent {
	/**
	 * Type and rate go out as headers 10 and 19 in the start requests; sendTo sends the type as
	 * header 21 instead.
	 */
	protected long _type;
	protected long _rate;
	/**
	 * Event byte values sent as header 13 and matched in the callbacks against the first byte of
	 * the request's Event value; attachment starts use 32, session registration 4 and session
	 * removal 5.
	 */
	public static final byte EVENT_START = 1;
	public static final byte EVENT_CLIP = 2;
	public static final byte EVENT_END = 3;

	protected Event4ReceiveVoice _receiveEvent;
	protected Event4SendVoice _sendEvent;

	/**
	 * Keyed by the string form of the message id bytes and shared by all instances; the receive
	 * factories return an existing entry rather than replacing it.
	 */
	private static final HashMap<String, ClientVoice> voicesByMessageId = new HashMap<String, ClientVoice>();
	/**
	 * Start request most recently built by a start method; it is reused to finish the voice once
	 * the end request succeeds.
	 */
	private CinRequest pendingRequest;

	/**
	 * Returns the entry already stored under this id, cast to CinVoiceMood, or stores a new
	 * CinVoiceMood first; a later call with the same id ignores the other arguments.
	 */
	public static CinVoiceMood createVoiceMood4Receive(long peerId,
			byte[] messageId, long type, long rate, Event4ReceiveVoice receive,
			Event4VoiceMoodSend send) {
		String msgid = CinHelper.bytes2String(messageId);
		if (!voicesByMessageId.containsKey(msgid)) {
			CinVoiceMood voice = new CinVoiceMood(peerId, messageId, type, rate,
					receive,send);
			voicesByMessageId.put(CinHelper.bytes2String(messageId), voice);
		}
		return (CinVoiceMood) voicesByMessageId.get(msgid);
	}
	
	/**
	 * Repeated calls for one id return the first object, so the type, rate and dateTime passed in
	 * later calls are dropped.
	 */
	public static ClientVoice createVoice4Receive(long peerId,
			byte[] messageId, long type, long rate,long dateTime) {

		String msgid = CinHelper.bytes2String(messageId);
		if (!voicesByMessageId.containsKey(msgid)) {
			ClientVoice voice = new ClientVoice(peerId, messageId, type, rate,dateTime);
			voicesByMessageId.put(CinHelper.bytes2String(messageId), voice);
		}
		return voicesByMessageId.get(msgid);
	}
	
	public static ClientVoice createVoice4Receive(long peerId,
			byte[] messageId, long type, long rate) {

		return createVoice4Receive(peerId, messageId, type, rate,0);
	}

	private static ClientVoice getVoice(String messageId) {
		return voicesByMessageId.get(messageId);
	}

	/**
	 * The message id stays null until a start response sets it, and the voice is never put in the
	 * shared map, so processVoiceClip cannot reach it.
	 */
	public static ClientVoice createVoice4Send(long peerId, long type, long rate) {
		ClientVoice voice = new ClientVoice(peerId, null, type, rate);
		return voice;
	}

	/**
	 * messageId must be the CinHelper.bytes2String form used as the key by the receive factories;
	 * the clip is forwarded only when a receive listener is set.
	 */
	public static void processVoiceClip(String messageId, long index,
			byte[] clip) {
		ClientVoice voice = getVoice(messageId);
		if (voice._receiveEvent != null)
			voice._receiveEvent.onReceiveClip(index, clip);
	}

	public static void processVoiceEnd(String messageId) {
		ClientVoice voice = getVoice(messageId);
		if (voice._receiveEvent != null)
			voice._receiveEvent.onReceiveEnd();
	}

	public ClientVoice(long peerId, byte[] messageId, long type, long rate) {
		this(peerId, messageId, type, rate,0);
	}
	
	public ClientVoice(long peerId, byte[] messageId, long type, long rate,long dateTime) {
		super(peerId);
		_messageId = messageId;
		_datetime=dateTime;
		_type = type;
		_rate = rate;
	}

	public long getType() {
		return _type;
	}

	public long getRate() {
		return _rate;
	}

	/**
	 * Must come before any clip: the message id that sendVoiceClip, sendVoiceEnd and the session
	 * requests carry comes only from the success response to a start request.
	 */
	public void sendStart() {
		if (_event != null)
			_event.setMobileNo();
		// Local send time; on success it is replaced by header 6 of the start response.
		_datetime = System.currentTimeMillis();

		pendingRequest = new CinRequest((byte) 18);
		pendingRequest.addHeader(new CinHeader(
				(byte) 10, _type));
		pendingRequest.addHeader(new CinHeader(
				(byte) 19, _rate));
		pendingRequest.addHeader(new CinHeader((byte) 2,
				_peerId));
		// Header 11 is added only for a positive mobile number, so a value of 0 or below leaves it
		// out.
		if (_mobileNum > 0) {
			pendingRequest.addHeader(new CinHeader(
					(byte) 11, _mobileNum));
		}
		pendingRequest.addHeader(chatHeader);
		pendingRequest.addHeader(new CinHeader(
				(byte) 18, 1L));
		pendingRequest.addHeader(new CinHeader(
				(byte) 13, EVENT_START));

		_client.createTransaction(pendingRequest, this).sendRequest();
	}

	/**
	 * Like sendStart, but header 2 carries _mobileNum in place of _peerId, and chatHeader and
	 * header 18 are left out.
	 */
	public void sendStartToMobile() {
		if (_event != null)
			_event.setMobileNo();
		_datetime = System.currentTimeMillis();

		CinRequest req = new CinRequest((byte) 18);
		pendingRequest = req;
		req.addHeader(new CinHeader((byte) 10,
				_type));
		req.addHeader(new CinHeader(
				(byte) 19, _rate));
		req.addHeader(new CinHeader((byte) 2, _mobileNum));
		if (_mobileNum > 0) {
			req.addHeader(new CinHeader(
					(byte) 11, _mobileNum));
		}
		req.addHeader(new CinHeader(
				(byte) 13, EVENT_START));

		_client.createTransaction(req, this).sendRequest();
	}

	/**
	 * Skips setMobileNo and the mobile-number header and adds fetionHeader after the peer id.
	 */
	public void sendStartToFetion() {
		_datetime = System.currentTimeMillis();

		CinRequest req = new CinRequest((byte) 18);
		pendingRequest = req;
		req.addHeader(new CinHeader((byte) 10,
				_type));
		req.addHeader(new CinHeader(
				(byte) 19, _rate));
		req.addHeader(new CinHeader((byte) 2, _peerId));
		req.addHeader(fetionHeader);
		req.addHeader(new CinHeader(
				(byte) 13, EVENT_START));

		_client.createTransaction(req, this).sendRequest();
	}

	/**
	 * Uses event 32 in place of EVENT_START, and the callbacks treat 32 as a start, so success
	 * still sets the message id and time; header 2 carries the user's own id, not the peer's.
	 */
	public void sendAttachmentStart() {
		_datetime = System.currentTimeMillis();

		CinRequest req = new CinRequest((byte) 18);
		pendingRequest = req;
		req.addHeader(new CinHeader((byte) 10,
				_type));
		req.addHeader(new CinHeader(
				(byte) 19, _rate));
		req.addHeader(new CinHeader((byte) 2, _user.getUserId()));
		req.addHeader(new CinHeader(
				(byte) 13, (byte) 32));

		_client.createTransaction(req, this).sendRequest();
	}
	
	@Override
	public void sendTo(long[] list) {
		// A method 2 request, whose outcome goes to Event4Message.sendOK or sendFailed and not to
		// the voice callbacks.
		CinRequest req = new CinRequest((byte) 2);
		req.addHeader(_client.getToSelfHeader());

		for (long to : list) {
			req.addHeader(new CinHeader((byte) 22, to));
		}
		req.addHeader(new CinHeader(
				(byte) 13, (byte)0x04));
		// Header 18 gets the current id, read before the next lines replace _messageId with a
		// fresh UUID for header 5. For example, id A from a start response ends up in 18 and new
		// id B in 5, and B remains this voice's id afterwards.
		req.addHeader(new CinHeader((byte) 18, _messageId));
		req.addHeader(new CinHeader((byte) 19, _rate));
		req.addHeader(new CinHeader((byte) 21, _type));
		_datetime = System.currentTimeMillis();
		_messageId = CinHelper.getUUID();
		req.addHeader(new CinHeader((byte) 5, _messageId));
		
		req.addBody(new CinBody(_message));

		_client.createTransaction(req, this).sendRequest();
		
	}
	/**
	 * Needs _messageId from a successful start; the response leads to onSendClipOk or
	 * onSendClipFailed.
	 */
	public void sendVoiceClip(byte[] clip) {
		CinRequest req = new CinRequest((byte) 18);
		req.addHeader(new CinHeader((byte) 5,
				_messageId));
		req.addHeader(new CinHeader((byte) 2, _peerId));
		req.addHeader(new CinHeader(
				(byte) 13, EVENT_CLIP));
		req.addBody(clip);

		_client.createTransaction(req, this).sendRequest();
	}

	/**
	 * On success, onResponseReceived sends the finishing request built from pendingRequest, and
	 * onSendEndOk fires only after that second response.
	 */
	public void sendVoiceEnd() {
		CinRequest req = new CinRequest((byte) 18);
		req.addHeader(new CinHeader((byte) 5,
				_messageId));
		req.addHeader(new CinHeader((byte) 2, _peerId));
		req.addHeader(new CinHeader(
				(byte) 13, EVENT_END));

		_client.createTransaction(req, this).sendRequest();
	}

	/**
	 * Event 4 requests report through the receive listener as onRegSessionOk or
	 * onRegSessionFailed.
	 */
	public void sendRegSession(long index) {
		CinRequest req = new CinRequest((byte) 18);
		req.addHeader(new CinHeader((byte) 5,
				_messageId));
		req.addHeader(new CinHeader((byte) 2, _peerId));
		req.addHeader(new CinHeader((byte) 22, index));
		req.addHeader(new CinHeader(
				(byte) 13, (byte)0x04));

		_client.createTransaction(req, this).sendRequest();
	}

	/**
	 * Event 5 matches no case in the callbacks, so its outcome reaches no listener.
	 */
	public void sendDelSession() {
		CinRequest req = new CinRequest((byte) 18);
		req.addHeader(new CinHeader((byte) 5,
				_messageId));
		req.addHeader(new CinHeader((byte) 2, _peerId));
		req.addHeader(new CinHeader(
				(byte) 13, (byte)0x05));

		_client.createTransaction(req, this).sendRequest();
	}

	public void setReceiveEvent(Event4ReceiveVoice receive) {
		_receiveEvent = receive;
	}

	public void setSendEvent(Event4SendVoice send) {
		// The same object also serves as the Event4Message listener, so it must implement both
		// interfaces or the cast throws ClassCastException.
		_sendEvent = send;
		_event=(Event4Message)send;
	}
	
	@Override
	public void onResponseReceived(CinTransaction trans) {
		// Response code -128 is the only success; every other code takes the failure branch.
		if (trans.response().isResponseCode((byte) -128)) {
			if (trans.request().isMethod(
					(byte) 2)) {
				_event.sendOK();
			} else {
				// Needs header 13 and a send listener; without a send listener the start response
				// is not read, so _messageId and _datetime keep their earlier values.
				if (trans.request().containsHeader(
						(byte) 13)
						&& _sendEvent != null) {
					switch (trans.request().Event.getValue()[0]) {
					case EVENT_START:
					case 32:
						_messageId = trans.response().getHeader(
								(byte) 5)
								.getValue();
						_datetime = trans
								.response()
								.getHeader((byte) 6)
								.getInt64();
						if (trans
								.response()
								.containsHeader(
										(byte) 12)) {
							_user.setSmsLeftQuota(trans
									.response()
									.getHeader(
											(byte) 12)
									.getInt64());
							// The quota from header 12 is stored on the user before the
							// client-wide listener is given the new value.
							_client.getEvent().onSMSQuotaChanged(_user.getSmsLeftQuota());
						}
						_sendEvent.onSendStartOk();
						break;
					case EVENT_CLIP:
						_sendEvent.onSendClipOk();
						break;
					// Valid after any start method; each keeps its start request in
					// pendingRequest.
					case EVENT_END:
						// reuse the start request with event 0x30 to finish the voice message
						pendingRequest.Event.setInt64(0x30);
						// _messageId here is the id the start response returned, added to the
						// reused start request.
						pendingRequest.addHeader(new CinHeader(
								(byte) 5,
								_messageId));
						// The finish request gets its own listener, so its result goes straight to
						// onSendEndOk or onSendEndFailed and not through this switch.
						_client.createTransaction(pendingRequest,
								new CinTransactionEvent() {
									@Override
									public void onTimeout(
											CinTransaction transaction) {
										_sendEvent.onSendEndFailed();
									}

									@Override
									public void onSendFailed(
											CinTransaction transaction) {
										_sendEvent.onSendEndFailed();
									}

									@Override
									public void onResponseReceived(
											CinTransaction transaction) {
										if (transaction
												.response()
												.isResponseCode(
														(byte) -128))

											_sendEvent.onSendEndOk();
										else
											_sendEvent.onSendEndFailed();
									}
								}).sendRequest();
						break;
					}
				}

				// Runs apart from the switch; method 2 requests also carry event 4 but never get
				// here, because the branch above handles them.
				if (_receiveEvent != null
						&& trans.request().Event.getValue()[0] == 0x04) {
					_receiveEvent.onRegSessionOk();
				}
			}
		} else {
			if (trans.request().isMethod(
					(byte) 2)) {
				_event.sendFailed();
			} else {
				if (trans.request().containsHeader(
						(byte) 13)
						&& _sendEvent != null) {
					switch (trans.request().Event.getValue()[0]) {
					case EVENT_START:
					case 32:
						// -122 and -127 map to the picture-verification and over-quota callbacks,
						// which pass this voice back; each break leaves the switch so that
						// onSendStartFailed does not also fire.
						if(trans.response().isResponseCode((byte) -122))
						{
							_sendEvent.onSendVoiceFailedNeedPicVerify(this);
							break;
						}
						if(trans.response().isResponseCode((byte) -127))
						{
							_sendEvent.onSendVoiceFailedOverQuota(this);
							break;
						}
						_sendEvent.onSendStartFailed();						
						break;
					case EVENT_CLIP:
						_sendEvent.onSendClipFailed();
						break;
					case EVENT_END:
						_sendEvent.onSendEndFailed();
						break;
					}
				}
				if (_receiveEvent != null
						&& trans.request().Event.getValue()[0] == 0x04) {
					_receiveEvent.onRegSessionFailed();
				}
			}
		}
	}

	@Override
	public void onSendFailed(CinTransaction trans) {
		if (trans.request().isMethod(
				(byte) 2)) {
			_event.sendFailed();
		} else {

			if (trans.request().containsHeader(
					(byte) 13)
					&& _sendEvent != null) {
				switch (trans.request().Event.getValue()[0]) {
				case EVENT_START:
				case 32:
					_sendEvent.onSendStartFailed();
					break;
				case EVENT_CLIP:
					_sendEvent.onSendClipFailed();
					break;
				case EVENT_END:

					_sendEvent.onSendEndFailed();
					break;
				}
			}
			if (_receiveEvent != null
					&& trans.request().Event.getValue()[0] == 0x04) {
				_receiveEvent.onRegSessionFailed();
			}
		}
	}

	@Override
	public void onTimeout(CinTransaction trans) {
		if (trans.request().isMethod(
				(byte) 2)) {
			_event.sendFailed();
		} else {

			if (trans.request().containsHeader(
					(byte) 13)
					&& _sendEvent != null) {
				switch (trans.request().Event.getValue()[0]) {
				case EVENT_START:
				case 32:
					_sendEvent.onSendStartFailed();
					break;
				case EVENT_CLIP:
					_sendEvent.onSendClipFailed();
					break;
				case EVENT_END:

					_sendEvent.onSendEndFailed();
					break;
				}
			}
			if (_receiveEvent != null
					&& trans.request().Event.getValue()[0] == 0x04) {
				_receiveEvent.onRegSessionFailed();
			}
		}
	}

}
