/*
 * Asks for a peer's voice mood details and passes the decoded values to subclass callbacks.
 * getVoiceMoodeInfo sends event 48 with the peer id through the client set by initialize.
 * onResponseReceived reads the answer and calls either onGetVoiceMoodInfoOK or
 * onGetVoiceMoodInfoFailed.
 */
package com.dalnetix.cinclient.service;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

public abstract class GetVoiceMood implements CinTransactionEvent {
	
	/**
	 * 请求的事件码
	 */
	public static final byte Event_GetVoiceMoodInfo = 48;//0x30
	private static CinClient _client;

	public static void initialize(CinClient client) {
		_client = client;
	}

	public GetVoiceMood() {
		
	}

	public void getVoiceMoodeInfo(long peerId) {
		// 构建请求消息
		CinRequest req = new CinRequest((byte) 18);
		req.addHeader(new CinHeader((byte) 13, Event_GetVoiceMoodInfo));
		req.addHeader(new CinHeader((byte) 2, peerId));
		// 发送请求 ，监听事件在this类中进行处理
		_client.createTransaction(req, this).sendRequest();
	}

	@Override
	public void onResponseReceived(CinTransaction trans) {
		if (trans.response().isResponseCode((byte) -128)) {

			// On success, all five headers (10, 19, 6, 21 and 5) must be present. If one is
			// missing, the code throws before onGetVoiceMoodInfoOK is called.
			long type = trans.response().getHeader((byte) 10)
					.getInt64();
			long rate = trans.response().getHeader((byte) 19)
					.getInt64();
			long moodLength = trans.response().getHeader((byte) 6)
					.getInt64();
			long updateTime = trans.response().getHeader((byte) 21)
					.getInt64();
			byte[] messageId = trans.response().getHeader((byte) 5)
					.getValue();
			// 成功
			onGetVoiceMoodInfoOK(type, rate, moodLength,updateTime,messageId);
		} else {
			// 失败
			onGetVoiceMoodInfoFailed(trans.response().getStatusCode());
		}
	}

	@Override
	public void onSendFailed(CinTransaction trans) {
		// 失败
		onGetVoiceMoodInfoFailed((byte) 0);
	}

	@Override
	public void onTimeout(CinTransaction trans) {
		onGetVoiceMoodInfoFailed((byte) 0);
	}

	public abstract void onGetVoiceMoodInfoOK(long type,long rate,long moodLength,long updateTime,byte[] messageId);

	public abstract void onGetVoiceMoodInfoFailed(byte status);
}
