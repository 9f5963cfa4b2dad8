/*
 * Builds outgoing chat requests, sends them through a shared CinClient, and reports the outcome to
 * an optional Event4Message listener. Each public send method picks one of four request builders
 * (single peer, recipient list, fetion, mobile number). It then adds a type header (key 10) with
 * bodies or headers for text, location, card, kiss or emoticon, and opens a transaction that calls
 * back into this object. The static client and user are shared by all instances, so initialize
 * must run before any send or response. Received requests can also be wrapped, with init filling
 * only the fields still unset.
 */
package com.dalnetix.cinclient.dialog;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cinclient.CinHelper;
import com.dalnetix.cinclient.service.CinUser;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

/**
 * Acts as its own transaction listener, so every request it sends reports back through
 * onResponseReceived, onSendFailed or onTimeout on the same instance that holds the message id and
 * listener.
 */
public class ClientMessage implements CinTransactionEvent {
	// Cinserver特定消息类型
	public static final byte MessageType_Location = 0x01;// 地理位置
	public static final byte MessageType_Card = 0x02;// 名片
	public static final byte MessageType_Emoticon = 0x03;// 配置表情
	public static final byte MessageType_Kiss = 0x04;// 动画
	public static final byte MessageType_RichText = 0x05;// 简单文字样式
	// 经度
	public static final byte LocationBody_Longitude = 0x01;
	// 纬度
	public static final byte LocationBody_Latitude = 0x02;

	// 用户ID：
	public static final byte CardBody_UserId = 0x01;
	public static final byte CardBody_Name = 0x02;
	public static final byte CardBody_MobileNum = 0x03;

	/**
	 * Static, so every ClientMessage shares one client and user, and a later initialize call
	 * replaces them for all instances.
	 */
	protected static CinClient _client;
	protected static CinUser _user;

	public static void initialize(CinClient client, CinUser user) {
		_client = client;
		_user = user;
	}

	/**
	 * Both headers use key 21 with different values and are single shared objects reused in every
	 * request; fetionHeader goes into fetion requests and chatHeader into peer requests.
	 */
	static final CinHeader fetionHeader = new CinHeader((byte) 21, (byte) 2);
	static final CinHeader chatHeader = new CinHeader((byte) 21, (byte) 1);

	/**
	 * The listener may be null, in which case sends still go out but no success or failure is
	 * reported.
	 */
	public static ClientMessage createClientMessage(long peerId,
			String message, Event4Message event) {
		ClientMessage clientMsg = new ClientMessage(peerId);
		clientMsg.setMessage(message);
		clientMsg.setEvent(event);
		return clientMsg;
	}

	protected ClientMessage(long peerId) {
		_peerId = peerId;
	}

	/**
	 * Reads the sender id from the From header, the text from the body, the time from header 6 and
	 * the message id from header 5; any that are absent keep their defaults of null or 0.
	 */
	public ClientMessage(CinRequest req) {
		_peerId = req.From.getInt64();

		if (req.getBody() != null)
			_message = req.getBody().getString();

		if (req.containsHeader((byte) 6))
			_datetime = req.getHeader((byte) 6).getInt64();

		if (req.containsHeader((byte) 5))
			_messageId = req.getHeader((byte) 5).getValue();
	}

	/**
	 * Fills a field only while it is still unset (null, or 0 for the time), so values already
	 * present are kept rather than overwritten by this request.
	 */
	public void init(CinRequest req) {
		if (req.getBody() != null && _message == null)
			_message = req.getBody().getString();

		if (req.containsHeader((byte) 6) && _datetime == 0)
			_datetime = req.getHeader((byte) 6).getInt64();

		if (req.containsHeader((byte) 5) && _messageId == null)
			_messageId = req.getHeader((byte) 5).getValue();
	}

	protected long _peerId;
	protected long _mobileNum;
	protected String _message;
	protected long _datetime;
	protected byte[] _messageId;
	protected Event4Message _event;

	public void setMessage(String message) {
		_message = message;
	}

	public void setEvent(Event4Message event) {
		_event = event;
	}

	public String getMessage() {
		// Never returns null: an unset message reads as an empty string.
		return _message != null ? _message : "";
	}

	/**
	 * createPeerRequest calls setMobileNo on the listener again, so the listener receives it twice
	 * for each plain send.
	 */
	public void send() {
		if (_event != null)
			_event.setMobileNo();

		CinRequest message = createPeerRequest();
		message.addBody(new CinBody(_message));
		// Passing this as the listener routes the server reply to this object's callbacks.
		_client.createTransaction(message, this).sendRequest();
	}

	/**
	 * The recipients come only from the list; _peerId is not used on this path.
	 */
	public void sendTo(long[] list) {
		CinRequest message = createGroupRequest(list);
		message.addBody(new CinBody(_message));
		_client.createTransaction(message, this).sendRequest();
	}

	public void sendToFetion() {
		CinRequest message = createFetionRequest();
		message.addBody(new CinBody(_message));
		_client.createTransaction(message, this).sendRequest();
	}

	public void sendToMobile() {
		CinRequest message = createMobileRequest();
		message.addBody(new CinBody(_message));
		_client.createTransaction(message, this).sendRequest();
	}

	/**
	 * The readable location text is added as the first body and the encoded coordinates as the
	 * second, under type header MessageType_Location.
	 */
	public void sendLocation(long longitude, long latitude, String location) {
		CinRequest message = createPeerRequest();
		message.addHeader(new CinHeader((byte) 10, MessageType_Location));
		message.addBody(new CinBody(location));
		message.addBody(buildLocationBody(longitude, latitude));
		_client.createTransaction(message, this).sendRequest();
	}

	public void sendLocationTo(long[] list, long longitude, long latitude,
			String location) {
		CinRequest message = createGroupRequest(list);
		message.addHeader(new CinHeader((byte) 10, MessageType_Location));
		message.addBody(new CinBody(location));
		message.addBody(buildLocationBody(longitude, latitude));
		_client.createTransaction(message, this).sendRequest();
	}

	public void sendLocationToFetion(long longitude, long latitude,
			String location) {
		CinRequest message = createFetionRequest();
		message.addHeader(new CinHeader((byte) 10, MessageType_Location));
		message.addBody(new CinBody(location));
		message.addBody(buildLocationBody(longitude, latitude));
		_client.createTransaction(message, this).sendRequest();
	}

	public void sendLocationToMobile(long longitude, long latitude,
			String location) {
		CinRequest message = createMobileRequest();
		message.addHeader(new CinHeader((byte) 10, MessageType_Location));
		message.addBody(new CinBody(location));
		message.addBody(buildLocationBody(longitude, latitude));
		_client.createTransaction(message, this).sendRequest();
	}

	/**
	 * Packs the coordinates as headers 1 and 2 of a nested type-2 message, each subtracted from a
	 * fixed offset. For example, longitude 116000000 is sent as 180000000 - 116000000 = 64000000,
	 * and latitude 40000000 as 90000000 - 40000000 = 50000000.
	 */
	private CinBody buildLocationBody(long longitude, long latitude) {
		CinMessage msg = new CinMessage((byte) 2);
		// 经纬度以偏移后的值传送
		msg.addHeader(new CinHeader(LocationBody_Longitude, 180000000
				- longitude));
		msg.addHeader(new CinHeader(LocationBody_Latitude, 90000000 - latitude));
		return new CinBody(msg.toBytes());
	}

	/**
	 * The first body joins name and number with a space, so "Ann" and "555" give "Ann 555"; Java
	 * string concatenation turns a null argument into the text "null".
	 */
	public void sendCard(long userId, String mobileNum, String name) {
		CinRequest message = createPeerRequest();
		message.addHeader(new CinHeader((byte) 10, MessageType_Card));
		message.addBody(new CinBody(name + " " + mobileNum));
		message.addBody(buildCardBody(userId, mobileNum, name));
		_client.createTransaction(message, this).sendRequest();
	}

	public void sendCardTo(long[] list, long userId, String mobileNum,
			String name) {
		CinRequest message = createGroupRequest(list);
		message.addHeader(new CinHeader((byte) 10, MessageType_Card));
		message.addBody(new CinBody(name + " " + mobileNum));
		message.addBody(buildCardBody(userId, mobileNum, name));
		_client.createTransaction(message, this).sendRequest();
	}

	public void sendCardToFetion(long userId, String mobileNum, String name) {
		CinRequest message = createFetionRequest();
		message.addHeader(new CinHeader((byte) 10, MessageType_Card));
		message.addBody(new CinBody(name + " " + mobileNum));
		message.addBody(buildCardBody(userId, mobileNum, name));
		_client.createTransaction(message, this).sendRequest();
	}

	public void sendCardToMobile(long userId, String mobileNum, String name) {
		CinRequest message = createMobileRequest();
		message.addHeader(new CinHeader((byte) 10, MessageType_Card));
		message.addBody(new CinBody(name + " " + mobileNum));
		message.addBody(buildCardBody(userId, mobileNum, name));
		_client.createTransaction(message, this).sendRequest();
	}

	/**
	 * Headers are added in the order user id, mobile number, name, so keys appear as 1, 3, 2 in
	 * the nested message.
	 */
	private CinBody buildCardBody(long userId, String mobileNum, String name) {
		CinMessage msg = new CinMessage((byte) 2);
		msg.addHeader(new CinHeader(CardBody_UserId, userId));
		msg.addHeader(new CinHeader(CardBody_MobileNum, mobileNum));
		msg.addHeader(new CinHeader(CardBody_Name, name));
		return new CinBody(msg.toBytes());
	}

	/**
	 * Sends only the given text with type header MessageType_Kiss; the stored _message is not
	 * used.
	 */
	public void sendKiss(String bodyMessage) {
		CinRequest message = createPeerRequest();
		message.addHeader(new CinHeader((byte) 10, MessageType_Kiss));
		message.addBody(new CinBody(bodyMessage));
		_client.createTransaction(message, this).sendRequest();
	}

	public void sendKissTo(long[] list, String bodyMessage) {
		CinRequest message = createGroupRequest(list);
		message.addHeader(new CinHeader((byte) 10, MessageType_Kiss));
		message.addBody(new CinBody(bodyMessage));
		_client.createTransaction(message, this).sendRequest();
	}

	public void sendKissToFetion(String bodyMessage) {
		CinRequest message = createFetionRequest();
		message.addHeader(new CinHeader((byte) 10, MessageType_Kiss));
		message.addBody(new CinBody(bodyMessage));
		_client.createTransaction(message, this).sendRequest();
	}

	public void sendKissToMobile(String bodyMessage) {
		CinRequest message = createMobileRequest();
		message.addHeader(new CinHeader((byte) 10, MessageType_Kiss));
		message.addBody(new CinBody(bodyMessage));
		_client.createTransaction(message, this).sendRequest();
	}

	/**
	 * Emoticons carry no body; the token travels in header 7 alongside the type header.
	 */
	public void sendEmoticon(byte[] token) {
		CinRequest message = createPeerRequest();
		message.addHeader(new CinHeader((byte) 10, MessageType_Emoticon));
		message.addHeader(new CinHeader((byte) 7, token));
		_client.createTransaction(message, this).sendRequest();
	}

	public void sendEmoticonToFetion(byte[] token) {
		CinRequest message = createFetionRequest();
		message.addHeader(new CinHeader((byte) 10, MessageType_Emoticon));
		message.addHeader(new CinHeader((byte) 7, token));
		_client.createTransaction(message, this).sendRequest();
	}

	/**
	 * Takes the token before the recipient list, unlike the other ...To methods, which take the
	 * list first.
	 */
	public void sendEmoticonTo(byte[] token, long[] list) {
		CinRequest message = createGroupRequest(list);
		message.addHeader(new CinHeader((byte) 10, MessageType_Emoticon));
		message.addHeader(new CinHeader((byte) 7, token));
		_client.createTransaction(message, this).sendRequest();
	}

	public void sendEmoticonToMobile(byte[] token) {
		CinRequest message = createMobileRequest();
		message.addHeader(new CinHeader((byte) 10, MessageType_Emoticon));
		message.addHeader(new CinHeader((byte) 7, token));
		_client.createTransaction(message, this).sendRequest();
	}

	/**
	 * Of these constants, only MULTIPLE_MESSAGE is used in this class, as the header 13 value in
	 * group requests.
	 */
	protected final static byte MULTIPLE_MESSAGE = 0x02; // 普通彩信
	protected final static byte MULTIPLE_IMAGE = 0x03; // 图片彩信
	protected final static byte MULTIPLE_VOICE = 0x04; // 音频彩信
	protected final static byte MULTIPLE_FILE = 0x05; // 文件传输
	protected final static byte MULTIPLE_EMOTICON = 0x06; // 表情

	/**
	 * Uses request type 17 when CinHelper.isGroupId accepts _peerId, otherwise type 2. It then
	 * adds the target in header 2, the chat header, and header 11 only when a positive mobile
	 * number has been set.
	 */
	private CinRequest createPeerRequest() {
		if (_event != null)
			_event.setMobileNo();
		CinRequest message;
		if (CinHelper.isGroupId(_peerId))
			message = new CinRequest((byte) 17);
		else
			message = new CinRequest((byte) 2);
		message.addHeader(new CinHeader((byte) 2, _peerId));
		message.addHeader(chatHeader);

		if (_mobileNum > 0)
			message.addHeader(new CinHeader((byte) 11, _mobileNum));

		// The time is stamped when the request is built, replacing any time read from a received
		// request.
		_datetime = System.currentTimeMillis();
		// The id is generated only once, so repeated sends from the same object carry the same id
		// in header 5.
		if (_messageId == null)
			_messageId = CinHelper.getUUID();
		message.addHeader(new CinHeader((byte) 5, _messageId));
		return message;
	}

	/**
	 * Targets the sender's own header from the client and adds one header 22 per recipient, in
	 * list order, duplicates included. An empty list yields a request with no recipient headers,
	 * and a null list throws NullPointerException in the loop.
	 */
	private CinRequest createGroupRequest(long[] list) {
		CinRequest message = new CinRequest((byte) 2);
		message.addHeader(_client.getToSelfHeader());
		// 发送给多人
		message.addHeader(new CinHeader((byte) 13, MULTIPLE_MESSAGE));
		for (long to : list)
			message.addHeader(new CinHeader((byte) 22, to));
		_datetime = System.currentTimeMillis();
		if (_messageId == null)
			_messageId = CinHelper.getUUID();
		message.addHeader(new CinHeader((byte) 5, _messageId));
		return message;
	}

	/**
	 * Unlike the peer path, this adds no mobile header and does not call the listener's
	 * setMobileNo.
	 */
	private CinRequest createFetionRequest() {
		CinRequest message = new CinRequest((byte) 2);
		message.addHeader(fetionHeader);
		message.addHeader(new CinHeader((byte) 2, _peerId));
		_datetime = System.currentTimeMillis();
		if (_messageId == null)
			_messageId = CinHelper.getUUID();
		message.addHeader(new CinHeader((byte) 5, _messageId));
		return message;
	}

	/**
	 * Header 2 carries _mobileNum instead of the peer id; if no number was ever set, 0 is sent.
	 */
	private CinRequest createMobileRequest() {
		if (_event != null)
			_event.setMobileNo();
		CinRequest message = new CinRequest((byte) 2);
		message.addHeader(new CinHeader((byte) 2, _mobileNum));
		_datetime = System.currentTimeMillis();
		if (_messageId == null)
			_messageId = CinHelper.getUUID();
		message.addHeader(new CinHeader((byte) 5, _messageId));
		return message;
	}

	public long getDateTime() {
		return _datetime;
	}

	public byte[] getMessageId() {
		return _messageId;
	}

	/**
	 * Accepts only 16-byte arrays; null or any other length is ignored and the current id stays.
	 */
	public void setMessageId(byte[] messageId) {
		if (messageId != null && messageId.length == 16)
			_messageId = messageId;
	}

	/**
	 * Response code -128 means success: the server's id from header 5 replaces the local one, and
	 * header 12 updates the user's SMS quota and fires the client event before sendOK. Code -122
	 * asks for picture verification, code -127 reports the peer offline, and any other code
	 * becomes sendFailed.
	 */
	@Override
	public void onResponseReceived(CinTransaction trans) {
		if (trans.response().isResponseCode((byte) -128)) {
			// 获取messageId
			if (trans.response().containsHeader((byte) 5))
				_messageId = trans.response().getHeader((byte) 5).getValue();

			// 是否有用于发短信的流量
			if (trans.response().containsHeader((byte) 12)) {
				// The quota update runs even without a listener, and it needs _user to have been
				// set by initialize.
				_user.setSmsLeftQuota(trans.response()
						.getHeader((byte) 12).getInt64());
				_client.getEvent().onSMSQuotaChanged(_user.getSmsLeftQuota());
			}
			if (_event != null)
				_event.sendOK();
		} else if (trans.response().isResponseCode((byte) -122)) {
			if (_event != null)
				_event.onSendMessageFailedNeedPicVerify(this);
		} else if (trans.response().isResponseCode((byte) -127)) {
			if (_event != null)
				_event.onSendMessagePeerOffline(this);
		} else if (_event != null)
			_event.sendFailed();
	}

	/**
	 * Transport failure is reported the same way as an unrecognised response code, so the listener
	 * cannot tell the two apart.
	 */
	@Override
	public void onSendFailed(CinTransaction trans) {
		if (_event != null)
			_event.sendFailed();
	}

	/**
	 * A timeout also maps to sendFailed, with no separate callback.
	 */
	@Override
	public void onTimeout(CinTransaction trans) {
		if (_event != null)
			_event.sendFailed();
	}

	/**
	 * Autoboxes the primitive id, so the returned Long is never null.
	 */
	public Long getPeerId() {
		return _peerId;
	}

	/**
	 * Same effect as setEvent: it replaces the listener used by later sends and callbacks.
	 */
	public void setInterface(Event4Message _interface) {
		_event = _interface;
	}

	/**
	 * A positive value adds header 11 to peer requests, and the value is the target of mobile
	 * requests.
	 */
	public void setMoblieNum(long mobileNum) {
		_mobileNum = mobileNum;
	}

	/**
	 * Only stored and returned here; no request built in this class reads it.
	 */
	private long sourceId;
	public long getSourceId() {
		return sourceId;
	}

	public void setSourceId(long _sourceId) {
		sourceId = _sourceId;
	}
}
