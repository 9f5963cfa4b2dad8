/*
 * Manages the emoticon package list over protocol command 27. It fetches the list version, pages
 * through the list, fetches a package thumbnail, reads and sets package order, and looks up
 * package info, tagging each request with its own event code in header 13. All requests go through
 * the static client set by initialize, with this instance as the transaction callback. Responses
 * are dispatched on the first byte of the request's event value, so each kind of request reaches
 * its own abstract success or failure hook. Failure hooks receive the response body's text when
 * there is one, and null otherwise.
 */
package com.dalnetix.cinclient.service.emoticon;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

import java.util.ArrayList;

/**
 * 表情列表事件处理
 * 
 */
public abstract class EmoticonList implements CinTransactionEvent {
	private static CinClient _client;

	/**
	 * 初始化
	 * 
	 * @param client
	 */
	public static void initialize(CinClient client) {
		_client = client;
	}

	/**
	 * 获取列表版本号
	 */
	public void getListVersion() {

		CinRequest req = new CinRequest((byte) 27);
		req.addHeader(new CinHeader((byte) 13, (byte) 1));// 获取列表版本号
		_client.createTransaction(req, this).sendRequest();
	}

	/**
	 * 获取表情包列表
	 * 
	 * @param version
	 * @param from
	 * @param size
	 */
	public void getList(long version, int from, int size) {
		CinRequest req = new CinRequest((byte) 27);
		req.addHeader(new CinHeader((byte) 13, (byte) 2));// 获取列表
		req.addHeader(new CinHeader((byte) 21, version));
		req.addHeader(new CinHeader((byte) 22, from));
		req.addHeader(new CinHeader((byte) 19, size));
		_client.createTransaction(req, this).sendRequest();
	}

	/**
	 * 获取表情包缩略图
	 * 
	 * @param key
	 */
	public void getThumb(long key) {
		CinRequest req = new CinRequest((byte) 27);
		req.addHeader(new CinHeader((byte) 13, (byte) 3));// 获取表情包缩略图
		req.addHeader(new CinHeader((byte) 18, key));
		_client.createTransaction(req, this).sendRequest();
	}

	/**
	 * 获取排序列表
	 */
	public void getOrderedList() {
		CinRequest req = new CinRequest((byte) 27);
		req.addHeader(new CinHeader((byte) 13, (byte) 6));// 获取排序列表
		_client.createTransaction(req, this).sendRequest();
	}

	/**
	 * 表情包排序
	 * 
	 * @param orderList
	 */
	public void order(long orderList) {
		CinRequest req = new CinRequest((byte) 27);
		req.addHeader(new CinHeader((byte) 13, (byte) 7));// 表情包排序
		req.addHeader(new CinHeader((byte) 18, orderList));
		_client.createTransaction(req, this).sendRequest();
	}

	/**
	 * 获取表情包的信息, 结果通过onGetInfoOk返回
	 * 
	 * @param list
	 */
	public void getEmoticonInfo(ArrayList<Long> list) {
		CinRequest req = new CinRequest((byte) 27);
		req.addHeader(new CinHeader((byte) 13, (byte) 9));// 获取表情包的信息
		// One header 18 is added per id, so three ids send three repeated headers. An empty list
		// sends only the event header.
		for (Long l : list) {
			req.addHeader(new CinHeader((byte) 18, l.longValue()));
		}
		_client.createTransaction(req, this).sendRequest();
	}

	@Override
	public void onResponseReceived(CinTransaction trans) {
		// The event is read before the status check because both the success branch and the 0x81
		// branch dispatch on it; only its first byte is used.
		byte event = trans.request().Event.getValue()[0];// 获取事件值
		if (trans.response().isResponseCode((byte) 0x80)) {
			switch (event) {
			case (byte) 1:
				// 获取版本号
				long version = trans.response().getHeader((byte) 21)
						.getInt64();
				onGetListVersionOk(version);
				break;
			case (byte) 2:
				// 获取表情列表
				onGetListOk(trans.response().getBodies());
				break;
			case (byte) 3:
				// 获取表情包缩略图
				// 包号
				long key = trans.request().getHeader((byte) 18).getInt64();
				// 三个响应体
				byte[] b = ((CinBody) trans.response().getBodies().get(0)).getValue();
				byte[] b1 = ((CinBody) trans.response().getBodies().get(1)).getValue();
				byte[] b2 = ((CinBody) trans.response().getBodies().get(2)).getValue();
				// The thumbnail response must carry at least three bodies, otherwise get throws
				// IndexOutOfBoundsException before any callback runs; the bodies are handed over
				// in order.
				onGetThumbOk(key, b, b1, b2);
				break;
			case (byte) 6:
				// 获取排序列表
				onGetOrderedListOk(trans.response().getBodies());
				break;
			case (byte) 7:
				// 表情包排序
				long orderList = trans.request().getHeader((byte) 18)
						.getInt64();
				onOrderOk(orderList);
				break;
			case (byte) 9:
				// 获取表情包的信息
				onGetInfoOk(trans.response().getBodies());
				break;
			// Events with no case here are ignored and no callback runs.
			default:
				break;
			}

		} else if (trans.response().isResponseCode((byte) 0x81)) {
			// For a list request, 0x81 is not a failure. The response carries a newer version in
			// header 21, which is reported through onListChanged. For every other event, 0x81
			// falls back to the failure path.
			if (event == 2) {
				long version = trans.response().getHeader((byte) 21).getInt64();
				onListChanged(version);
			} else {
				onSendFailed(trans);
			}
		} else {
			// 无合适code
			onSendFailed(trans);
		}
	}

	@Override
	public void onSendFailed(CinTransaction trans) {
		/*
		 * 失败时返回响应体中对人类友好的失败信息字符串, 没有响应体时为null
		 */
		String errStr = null;
		// Response is checked for null because timeouts and send failures also arrive here.
		if (trans.response() != null && trans.response().getBody() != null) {
			errStr = trans.response().getBody().getString();
		}

		byte event = trans.request().Event.getValue()[0];// 获取事件值
		switch (event) {
		case (byte) 1:
			// 获取版本号
			onGetListVersionFailed(errStr);
			break;
		case (byte) 2:
			// 获取表情列表
			onGetListFailed(errStr);
			break;
		case (byte) 3:
			// 获取表情包缩略图
			onGetThumbFailed(errStr);
			break;
		case (byte) 6:
			// 获取排序列表
			onGetOrderedListFailed(errStr);
			break;
		case (byte) 7:
			// 表情包排序
			long orderList = trans.request().getHeader((byte) 18).getInt64();
			onOrderFailed(orderList, errStr);
			break;
		case (byte) 9:
			// 获取表情包的信息
			onGetInfoFailed(errStr);
			break;
		default:
			break;
		}

	}

	@Override
	public void onTimeout(CinTransaction trans) {
		onSendFailed(trans);
	}

	public abstract void onGetListVersionOk(long version);

	public abstract void onGetListVersionFailed(String error);

	public abstract void onGetListOk(ArrayList<CinBody> bodies);

	public abstract void onGetListFailed(String error);

	/**
	 * Called when a list request is answered with 0x81, with the version taken from the response.
	 */
	public abstract void onListChanged(long version);

	public abstract void onGetThumbOk(long key, byte[] body, byte[] body1,
			byte[] body2);

	public abstract void onGetThumbFailed(String error);

	public abstract void onGetOrderedListFailed(String error);

	public abstract void onGetOrderedListOk(ArrayList<CinBody> bodies);

	public abstract void onOrderOk(long orderList);

	public abstract void onOrderFailed(long orderList, String error);

	public abstract void onGetInfoOk(ArrayList<CinBody> bodies);

	public abstract void onGetInfoFailed(String error);
}
