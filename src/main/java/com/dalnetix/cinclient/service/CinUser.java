/*
 * Holds one account's logon state and settings and sends its requests through the shared static
 * client, with this object as the transaction listener for every reply, failure or timeout. Logon
 * is a chain: without a credential it challenges, the challenge reply stores a token and starts
 * the password logon, and a successful logon stores the credential and session key for the next
 * credential logon. Setting changes reach userSetting only once the reply confirms them.
 */
package com.dalnetix.cinclient.service;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cinclient.service.entity.UserSetting;
import com.dalnetix.cinclient.service.event.Event4KeepAlive;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CinUser implements CinTransactionEvent {
	/**
	 * Shared by every instance and set only by initialize; until then every request method fails
	 * on a null client.
	 */
	static CinClient _client;

	protected long _userid;
	long logonSerial;
	protected byte[] _password;
	protected byte[] _token;
	byte userStatus;
	/**
	 * Null until a logon reply supplies one; while null, logon takes the challenge and password
	 * path, and a rejected credential logon sets it back to null.
	 */
	byte[] credential;
	public static final byte SettingType_RingAlert = 0x01;
	public static final byte SettingType_VibratingAlert = 0x02;
	public static final byte SettingType_ReceiveBuddyJoin = 0x03;

	long smsLeftQuota;
	long fetionContactVersion;
	private long groupMaxSize;
	UserSetting userSetting;
	byte[] challengeToken;
	/**
	 * Read from header 0xfe of a logon reply body and sent back as header 21 on every later logon
	 * request.
	 */
	long sessionKey;
	public boolean isLogon;
	long expire;

	public CinUser(long userid, byte[] password, byte[] token, UserSetting setting) {
		userSetting = setting;
		_userid = userid;
		_password = password;
		_token = token;
		this.isLogon = false;
	}

	public CinUser(long userid, byte[] password, byte[] token) {
		this(userid, password, token, new UserSetting());
	}

	public byte[] getPassword() {
		return _password;
	}

	public byte[] getToken() {
		return _token;
	}

	public void setPassword(byte[] password) {
		_password = password;
	}

	public void setToken(byte[] token) {
		_token = token;
	}

	public byte[] getCredential() {
		return credential;
	}

	public long getExpire() {
		return expire;
	}

	public void setSmsLeftQuota(long smsLeftQuota) {
		this.smsLeftQuota = smsLeftQuota;
	}

	public long getSmsLeftQuota() {
		return smsLeftQuota;
	}

	public long getFetionContactVersion() {
		return this.fetionContactVersion;
	}

	public long getGroupMaxSize() {
		return this.groupMaxSize;
	}

	public void setExpire(long expire) {
		// Scales the given count by 1000; logon and keep-alive replies pass the server's header 12
		// value minus 60, or 240 when it is absent, so 240 is stored as 240000.
		this.expire = 1000 * expire;
	}

	public void setCredential(byte[] credential) {
		this.credential = credential;
	}

	public UserSetting getUserSetting() {
		return userSetting;
	}

	public void setUserSetting(UserSetting setting) {
		userSetting = setting;
	}

	public long getUserId() {
		return _userid;
	}

	public static void initialize(CinClient client) {
		_client = client;
	}

	public void challenge() {
		CinRequest req = new CinRequest((byte) 6);

		req.addHeader(new CinHeader((byte) 1, _userid));

		CinTransaction trans = _client.createTransaction(req, this);

		trans.sendRequest();
	}

	public void logon() {
		// A failed credential logon clears the credential and calls back here, so the retry falls
		// through to the challenge.
		if (this.credential == null)
			challenge();
		else
			logonWithCredential();
	}

	private void logonWithCredential() {
		// Method 8 presents the stored credential and the session key from the last logon body,
		// plus the shared client description.
		CinRequest req = new CinRequest((byte) 8);

		req.addHeader(new CinHeader((byte) 1, _userid));
		req.addHeader(new CinHeader((byte) 9, credential));
		req.addHeader(new CinHeader((byte) 21, sessionKey));

		CinMessage body = buildClientInfoMessage();
		req.addBody(new CinBody(body.toBytes()));

		CinTransaction trans = _client.createTransaction(req, this);

		trans.sendRequest();
	}

	private void logonWithPassword() {
		// Method 7 sends the 32-byte digest instead of a user id or credential, so challengeToken
		// must already hold the token from the challenge reply.
		CinRequest req = new CinRequest((byte) 7);

		byte[] pwd = buildPasswordDigest();
		req.addHeader(new CinHeader((byte) 8, pwd));
		req.addHeader(new CinHeader((byte) 21, sessionKey));

		CinMessage body = buildClientInfoMessage();
		req.addBody(new CinBody(body.toBytes()));

		CinTransaction trans = _client.createTransaction(req, this);

		trans.sendRequest();
	}

	private CinMessage buildClientInfoMessage() {
		// Message type 7 carrying client version, OEM tag and ability as headers 1, 2 and 4,
		// serialized into both logon bodies.
		CinMessage body = new CinMessage((byte) 7);
		body.addHeader(new CinHeader((byte) 1, _client.getClientVersion()));
		body.addHeader(new CinHeader((byte) 2, _client.getOemTag().longValue()));
		body.addHeader(new CinHeader((byte) 4, _client.getClientAbility().longValue()));

		return body;
	}

	private byte[] buildPasswordDigest() {
		MessageDigest encrytMd5;
		byte[] bs = null;
		try {
			// Returns null when the runtime offers no MD5 implementation; otherwise the result is
			// always 32 bytes.
			encrytMd5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			return bs;
		}

		// md5buff = useridbytes + token + challenge token
		java.nio.ByteBuffer md5Buff = java.nio.ByteBuffer.allocate(64);
		// Encodes the user id little-endian in as few bytes as it needs: 0x1234 has 51 leading
		// zeros, 51 / 8 = 6, so length is 2 and the bytes are 0x34, 0x12.
		int zeros = Long.numberOfLeadingZeros(_userid);
		int length = 8 - (zeros / 8);
		byte[] useridBytes = new byte[length];
		for (int i = 0; i < length; i++) {
			useridBytes[i] = (byte) (_userid >>> (i * 8));
		}
		// The buffer holds 64 bytes, so id, token and challenge token together must fit in 64 or
		// put throws BufferOverflowException.
		md5Buff.put(useridBytes);
		md5Buff.put(_token);
		md5Buff.put(challengeToken);
		// md5buff end

		byte[] tokenMd5 = new byte[md5Buff.position()];
		((Buffer) md5Buff).flip();
		md5Buff.get(tokenMd5, 0, tokenMd5.length);
		byte[] result = encrytMd5.digest(tokenMd5);

		// pwbuff = md5(md5buff) + md5(password)
		java.nio.ByteBuffer password32 = java.nio.ByteBuffer.allocate(32);
		// Each MD5 digest is 16 bytes, so the two digests fill the 32-byte buffer exactly and
		// array() returns it whole.
		password32.put(result);
		byte guidMd5[] = encrytMd5.digest(_password);
		password32.put(guidMd5);
		// pwbuff end

		bs = password32.array();
		return bs;
	}

	public void keepAlive(Event4KeepAlive event) {
		// The callback rides on the transaction as its state object, and the reply handlers cast
		// it back to Event4KeepAlive to report the outcome.
		CinRequest req = new CinRequest((byte) 5);

		CinTransaction trans = _client.createTransaction(req, this);

		trans.setStateObject(event);

		trans.sendRequest();
	}

	public void getOfflineMessage() {
		// Event 1 with the user's own id; a reply to this request triggers nothing here, since
		// method 2 handling acts only on event 0x10.
		CinRequest req = new CinRequest((byte) 2);
		req.addHeader(new CinHeader((byte) 13, (long) 1));// get offline
															// message
		req.addHeader(new CinHeader((byte) 2, _userid));
		CinTransaction trans = _client.createTransaction(req, this);
		trans.sendRequest();
	}

	public void sendDoNotDisturbSetting(long dndStart, long dndInterval) {
		CinRequest req = new CinRequest((byte) 1);
		req.addHeader(new CinHeader((byte) 13, (byte) 0x21));

		// With an interval of 0 or less both headers are left out, and the confirmed reply stores
		// -1 for start and interval.
		if (dndInterval > 0) {
			req.addHeader(new CinHeader((byte) 6, dndStart));
			req.addHeader(new CinHeader((byte) 12, dndInterval));
		}

		CinTransaction trans = _client.createTransaction(req, this);
		trans.sendRequest();
	}

	public void sendFetionLogonSetting(boolean isFetionLogon) {
		CinRequest req = new CinRequest((byte) 1);
		req.addHeader(new CinHeader((byte) 13, (byte) 0x20));

		byte settingValue = 0;

		if (isFetionLogon)
			settingValue = 1;

		req.addHeader(new CinHeader((byte) 19, settingValue));

		CinTransaction trans = _client.createTransaction(req, this);
		trans.sendRequest();
	}

	public void sendReceiveFetionMessageSetting(boolean isReceiveFetionMessage) {
		CinRequest req = new CinRequest((byte) 2);
		req.addHeader(new CinHeader((byte) 13, (byte) 0x10));
		req.addHeader(new CinHeader((byte) 2, _userid));

		byte settingValue = 0;
		if (isReceiveFetionMessage)
			settingValue = 1;

		req.addHeader(new CinHeader((byte) 10, settingValue));

		CinTransaction trans = _client.createTransaction(req, this);
		trans.sendRequest();
	}

	public void sendFetionVisibleSetting(boolean settingValue) {
		CinRequest req = new CinRequest((byte) 1);
		req.addHeader(new CinHeader((byte) 13, (byte) 0x24));

		byte visible = 0;
		if (settingValue)
			visible = 1;

		req.addHeader(new CinHeader((byte) 10, visible));

		CinTransaction trans = _client.createTransaction(req, this);
		trans.sendRequest();
	}

	public void sendRoamClientSetting(byte settingType, boolean settingValue) {
		CinRequest req = new CinRequest((byte) 1);
		req.addHeader(new CinHeader((byte) 13, (byte) 0x25));
		// settingType is read back from header 10 when the reply confirms it; values other than
		// the three SettingType constants are sent but change no local flag.
		req.addHeader(new CinHeader((byte) 10, settingType));

		byte value = 0;
		if (settingValue)
			value = 1;
		req.addHeader(new CinHeader((byte) 18, value));

		CinTransaction trans = _client.createTransaction(req, this);
		trans.sendRequest();
	}

	@Override
	public void onResponseReceived(CinTransaction trans) {
		// Status -128 is where replies are applied; -127 and -124, and -123 for method 7, get
		// specific handling, and any other status goes to handleFailure.
		switch (trans.response().getStatusCode()) {
		case -128:
			switch (trans.request().getMethod()) {
			case 1:
				// Confirmed values come from the sent request, not the reply; header 0x13 is the
				// header 19 that the logon setting request writes.
				switch (trans.request().Event.getValue()[0]) {
				case 0x20:
					CinHeader status = trans.request().getHeader((byte) 0x13);
					boolean open = false;
					if ((status != null) && (status.getValue()[0] == 0x01))
						open = true;

					userSetting.setFetionLogon(open);
					_client.getEvent().setFetionLogonOK();
					break;

				case 0x21:
					long dndStart = -1;
					long dndInterval = -1;

					// Both headers are present only when the sent interval was positive; otherwise
					// both settings become -1.
					if (trans.request().containsHeader((byte) 0x06)
							&& trans.request().containsHeader((byte) 0xc)) {
						dndStart = trans.request().getHeader((byte) 0x06)
								.getInt64();
						dndInterval = trans.request().getHeader((byte) 0x0c)
								.getInt64();
					}

					userSetting.setDndInterval(dndInterval);
					userSetting.setDndStart(dndStart);
					_client.getEvent().setDoNotDisturbOK();
					break;

				case 0x25:
					boolean value = false;
					if (trans.request().getHeader((byte) 0x12).getValue()[0] == 0x01)
						value = true;

					byte index = trans.request().getHeader((byte) 0x0a).getValue()[0];
					if (index == SettingType_RingAlert)
						userSetting.setRingAlert(value);
					else if (index == SettingType_VibratingAlert)
						userSetting.setVibratingAlert(value);
					else if (index == SettingType_ReceiveBuddyJoin)
						userSetting.setReceiveBuddyJoin(value);

					_client.getEvent().roamClientSettingOk(index);
					break;

				case 0x24:
					boolean visible = false;
					CinHeader vType = trans.request().getHeader((byte) 0xa);
					if (vType != null && vType.getValue()[0] == 0x01)
						visible = true;

					userSetting.setFetionVisible(visible);
					_client.getEvent().setFetionVisibleOK();
					break;
				default:
					break;
				}
				break;

			case 2:
				if (trans.request().Event.getValue()[0] == 0x10) {
					CinHeader type = trans.request().getHeader((byte) 10);
					boolean isOpen = false;
					if ((type != null) && (type.getValue()[0] == 0x01))
						isOpen = true;

					userSetting.setReceiveFetionMessage(isOpen);
					_client.getEvent().setReceiveFetionMessageOK();
				}
				break;

			case 5:
				if (trans.response().containsHeader((byte) 12))
					this.setExpire(trans.response()
							.getHeader((byte) 12).getInt64() - 60);
				else
					this.setExpire(240);

				((Event4KeepAlive) trans.getStateObject()).onKeepAliveOK();
				break;

			case 6:
				// The challenge reply must carry header 18; the token is saved before
				// logonWithPassword because the digest reads it.
				challengeToken = trans.response().getHeader((byte) 18)
						.getValue();
				logonWithPassword();
				break;

			case 7:
			case 8:

				if (trans.response().containsHeader((byte) 12))
					this.setExpire(trans.response().getHeader((byte) 12)
							.getInt64() - 60);
				else
					this.setExpire(240);

				// Both logon replies must carry headers 6 and 9; the new credential replaces the
				// old one for later logons.
				logonSerial = trans.response().getHeader((byte) 6)
						.getInt64();
				credential = trans.response().getHeader((byte) 9)
						.getValue();

				// The body is applied before onLogonOK, so the listener sees the updated session
				// key, quota and settings.
				applyLogonBody(trans.response().getBody());

				_client.getEvent().onLogonOK();
				break;
			default:
				break;
			}
			break;

		case -127:
		case -124:
			switch (trans.request().getMethod()) {
			case 5:
				((Event4KeepAlive) trans.getStateObject()).onKeepAliveFailed();
				break;

			// A rejected password logon asks the listener to register, while a rejected credential
			// logon retries from the challenge.
			case 7:
				_client.getEvent().needToRegister();
				break;

			case 8:
				credential = null;
				logon();
				break;

			default:
				handleFailure(trans);
				break;
			}
			break;

		case -123:
			if (trans.request().isMethod((byte) 7))
				_client.getEvent().blocked(
						trans.response().getBody().getString());
			else
				handleFailure(trans);
			break;

		default:
			handleFailure(trans);
		}
	}

	/**
	 * Routes a failure to the listener by method and event; methods other than 1, 2 and 5,
	 * including the challenge and both logons, report onLogonFailed, and unmatched events report
	 * nothing.
	 */
	private void handleFailure(CinTransaction trans) {
		if (trans.request().isMethod((byte) 1)) {
			byte event = trans.request().Event.getValue()[0];

			if (event == 0x21)
				_client.getEvent().setDoNotDisturbFailed();
			else if (event == 0x20)
				_client.getEvent().setFetionLogonFailed();
			else if (event == 0x24)
				_client.getEvent().setFetionVisibleFailed();
			else if (event == 0x25) {
				byte type = trans.request().getHeader((byte) 0x0a).getValue()[0];
				_client.getEvent().roamClientSettingFailed(type);
			}
		} else if (trans.request().isMethod((byte) 2)) {
			if (trans.request().Event.getValue()[0] == 0x10)
				_client.getEvent().setReceiveFetionMessageFailed();
		}

		else if (trans.request().isMethod((byte) 5)) {
			if (trans.getStateObject() != null)
				((Event4KeepAlive) trans.getStateObject()).onKeepAliveFailed();
		} else
			_client.getEvent().onLogonFailed();
	}

	@Override
	public void onSendFailed(CinTransaction trans) {
		handleFailure(trans);
	}

	@Override
	public void onTimeout(CinTransaction trans) {
		handleFailure(trans);
	}

	private void applyLogonBody(CinBody body) {
		// Walks every header of the logon body once; types without a case are ignored, and a
		// repeated type overwrites the earlier value.
		CinMessage msg = CinMessageReader.parse(body.getValue());

		for (CinHeader header : msg.getHeaders()) {
			switch (header.getType()) {
			case (byte) 0xfe:
				sessionKey = header.getInt64();
				break;

			case (byte) 0x05:
				_client.getEvent().forceMatching();
				break;
			case (byte) 0x02:
				userStatus = header.getValue()[0];
				break;
			case (byte) 0xf3:
				// Bits: 0x01 logon, 0x02 receive messages, 0x20 ring, 0x40 vibrating, 0x80 buddy
				// join, 0x100 visible; 0x61 sets logon, ring and vibrating and clears the rest.
				long settingValue = header.getInt64();

				userSetting.setFetionLogon((settingValue & 0x01) == 0x01);
				userSetting
						.setReceiveFetionMessage((settingValue & 0x02) == 0x02);

				userSetting.setRingAlert((settingValue & 0x20L) == 0x20L);
				userSetting
						.setVibratingAlert((settingValue & 0x40L) == 0x40L);

				userSetting.setReceiveBuddyJoin((settingValue & 0x80L) == 0x80L);
				userSetting.setFetionVisible((settingValue & 0x100L) == 0x100L);
				break;

			case (byte) 0xf1:
				userSetting.setDndStart(header.getInt64());
				break;

			case (byte) 0xf2:
				userSetting.setDndInterval(header.getInt64());
				break;

			case (byte) 0x03:
				smsLeftQuota = header.getInt64();
				_client.getEvent().onSMSQuotaChanged(smsLeftQuota);
				break;
			case (byte) 0x04:
				fetionContactVersion = header.getInt64();
				break;
			case (byte) 0x0f:
				groupMaxSize = header.getInt64();
				break;
			}
		}
	}
}
