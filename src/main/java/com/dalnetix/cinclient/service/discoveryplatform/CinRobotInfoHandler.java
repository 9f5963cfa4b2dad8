/*
 * Requests a robot's information with protocol command 52 and hands the result to a registered
 * Event4RobotInfo listener. initialize must set the shared static client before takeRobotInfo is
 * called. The handler passes itself as the transaction callback, so responses, send failures and
 * timeouts for this request all come back to this instance. A success response with a body is
 * parsed into a CinRobotInfo. A success response without a body reports null, and every other
 * outcome ends in takeRobotInfoFailed.
 */
package com.dalnetix.cinclient.service.discoveryplatform;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

/**
 * 获取机器人信息 协议命令: 52
 */
public class CinRobotInfoHandler implements CinTransactionEvent {
	long robotId = 0L;
	private static CinClient _client;
	private Event4RobotInfo robotInfoListener;

	/**
	 * 初始化
	 * 
	 * @param client
	 */
	public static void initialize(CinClient client) {
		_client = client;
	}

	public void setEvent(Event4RobotInfo event) {
		robotInfoListener = event;
	}

	/**
	 * 获取机器人信息
	 * 
	 * @param robotId
	 * @param version
	 */
	public void takeRobotInfo(long robotId, long version) {
		this.robotId = robotId;
		CinRequest req = new CinRequest((byte) 52);
		req.addHeader(new CinHeader((byte) 2, robotId));
		req.addHeader(new CinHeader((byte) 13, (byte) 1));// 获取机器人信息
		req.addHeader(new CinHeader((byte) 21, version));
		_client.createTransaction(req, this).sendRequest();
	}

	@Override
	public void onResponseReceived(CinTransaction trans) {
		// -128 is the byte value 0x80, the same success code the emoticon handlers write as (byte)
		// 0x80.
		if (trans.response().isResponseCode((byte) -128)) {
			// 发送成功--------------
			CinRobotInfo info = null;
			if (trans.response().getBody() != null) {
				CinMessage msg = CinMessageReader.parse(trans.response()
						.getBody().getValue());

				info = new CinRobotInfo(msg);
			}

			// 回调成功 取出消息
			if (robotInfoListener != null) {
				robotInfoListener.takeRobotInfoOk(info);
			}
		} else {
			// 获取失败
			onSendFailed(trans);
		}
	}

	@Override
	public void onSendFailed(CinTransaction trans) {
		// 回调失败
		robotInfoListener.takeRobotInfoFailed();
	}

	@Override
	public void onTimeout(CinTransaction trans) {
		// 超时和onSendFailed处理相同
		onSendFailed(trans);
	}

}
