/*
 * Fetches a random key for a robot with protocol command 6, keeps the last key received and
 * reports it to an Event4RobotRandomKey listener. initialize must set the shared static client
 * before getRandomKey(long) sends. On a success response, the value of header 18 replaces the
 * stored key. Any other code, a send failure or a timeout calls getRandomKeyFailed and leaves the
 * stored key as it was.
 */
package com.dalnetix.cinclient.service.discoveryplatform;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

public class CinRobotRandomKey implements CinTransactionEvent {

	long robotId = 0L;
	private static CinClient _client;
	private Event4RobotRandomKey randomKeyListener;
	private byte[] randomKey = null;

	/**
	 * 获取随机key
	 * 
	 * @param robotId
	 */
	public void getRandomKey(long robotId) {
		this.robotId = robotId;
		CinRequest req = new CinRequest((byte) 6);
		req.addHeader(new CinHeader((byte) 2, this.robotId));
		req.addHeader(new CinHeader((byte) 13, (byte) 1));// 获取随机key
		_client.createTransaction(req, this).sendRequest();
	}

	/**
	 * 初始化
	 * 
	 * @param client
	 */
	public static void initialize(CinClient client) {
		_client = client;
	}

	public void setEvent(Event4RobotRandomKey event) {
		randomKeyListener = event;
	}

	public void setRandomKey(byte[] randomKey) {
		this.randomKey = randomKey;
	}

	/**
	 * Returns null until a key has arrived or been set, and returns the stored array itself rather
	 * than a copy.
	 */
	public byte[] getRandomKey() {
		return randomKey;
	}

	@Override
	public void onResponseReceived(CinTransaction trans) {

		if (trans.response().isResponseCode((byte) -128)) {
			// 获取成功
			CinHeader h = trans.response().getHeader((byte) 18);
			randomKey = h.getValue();

			randomKeyListener.getRandomKeyOK(randomKey);
		} else {
			// 获取失败
			randomKeyListener.getRandomKeyFailed();
		}
	}

	@Override
	public void onSendFailed(CinTransaction trans) {
		// 回调失败
		randomKeyListener.getRandomKeyFailed();
	}

	@Override
	public void onTimeout(CinTransaction trans) {
		randomKeyListener.getRandomKeyFailed();
	}

}
