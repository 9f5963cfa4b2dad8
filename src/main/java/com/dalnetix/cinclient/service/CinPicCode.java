/*
 * Abstract handler for picture verification codes. `getPickCode` asks the server for an image,
 * stores the returned id and bytes, and reports them through `getCodeOK`. `checkPicCode` then
 * sends the user's answer together with the stored `picId`, so a successful fetch must come first.
 * Non-success responses, send failures and timeouts all pass through `onSendFailed`, which picks
 * `getCodeFailed` or `checkFailed` by event.
 */
package com.dalnetix.cinclient.service;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

/**
 * 获取图片验证码
 *
 */
public abstract class CinPicCode implements CinTransactionEvent {

	/**
	 * Sent in header type 13 and read back from the request to route the response.
	 */
	public final static byte Verify_Get = 1;

	public final static byte Verify_Check = 2;

	/**
	 * Static and null until `initialize`, so every instance shares one client.
	 */
	protected static CinClient _client = null;

	/**
	 * 用于初始化所需的信息
	 * @param client
	 */
	public static void initialize(CinClient client) {
		_client = client;
	}

	/**
	 * 获取验证码的ID
	 */
	String picId;
	/**
	 * 验证码数据
	 */
	byte[] picBytes;

	public String getPicId() {
		return picId;
	}

	public void setPicId(String picId) {
		this.picId = picId;
	}

	public byte[] getPicBytes() {
		return picBytes;
	}

	public void setPicBytes(byte[] picBytes) {
		this.picBytes = picBytes;
	}

	/**
	 * 从服务器获取一张图片验证码
	 */
	public void getPickCode() {
		CinRequest req = new CinRequest((byte) 23);
		req.addHeader(new CinHeader((byte) 13, Verify_Get));
		req.addHeader(_client.getToSelfHeader());
		CinTransaction trans = _client.createTransaction(req, this);

		trans.sendRequest();
	}

	/**
	 * 检查验证码是否正确
	 */
	public void checkPicCode(String picCode) {
		CinRequest req = new CinRequest((byte) 23);
		req.addHeader(new CinHeader((byte) 13, Verify_Check));
		req.addHeader(_client.getToSelfHeader());
		// The answer goes in header 18 and the id from the last successful fetch goes in header 5.
		// If no fetch has succeeded, `picId` is still null.
		req.addHeader(new CinHeader((byte) 18, picCode));
		req.addHeader(new CinHeader((byte) 5, picId));
		CinTransaction trans = _client.createTransaction(req, this);
		trans.sendRequest();

	}

	@Override
	public void onResponseReceived(CinTransaction trans) {
		if (trans.response().isResponseCode((byte) -128)) {
			byte event = trans.request().Event.getValue()[0];
			if (event == Verify_Get) {
				// Header 5 carries the id and the body carries the image. Both are stored before
				// the callback, so the getters match the callback arguments.
				picId = trans.response().getHeader((byte) 5)
						.getString();
				picBytes = trans.response().getBody().getValue();
				getCodeOK(picId, picBytes);
			} else if (event == Verify_Check) {
				checkOk();
			}
		} else {
			// Error responses reuse the failure path, so their body text reaches the failure
			// callback.
			onSendFailed(trans);
		}
	}

	@Override
	public void onSendFailed(CinTransaction trans) {
		byte event = trans.request().Event.getValue()[0];
		// On a real send failure or timeout, response() may hold no response, so it is checked
		// before the body is read.
		String errMessage = (trans.response() == null || trans.response().getBody() == null) ? null
				: trans.response().getBody().getString();
		if (event == Verify_Get) {
			getCodeFailed(errMessage);
		} else if (event == Verify_Check) {
			checkFailed(errMessage);
		}
	}

	@Override
	public void onTimeout(CinTransaction trans) {
		onSendFailed(trans);
	}

	/**
	 * 获取验证码失败事件
	 */
	public abstract void getCodeFailed(String error);

	/**
	 * 获取验证码成功
	 *
	 */
	public abstract void getCodeOK(String picId, byte[] picData);

	/**
	 * 检查验证码失败
	 *
	 */
	public abstract void checkFailed(String error);

	/**
	 * 检查验证码成功
	 */
	public abstract void checkOk();
}
