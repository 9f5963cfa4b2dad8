/*
 * Downloads an emoticon package in pieces over protocol command 27. getIndex asks for a package's
 * total length and piece size, getPackage asks for one piece by index, and subclasses receive the
 * results through the abstract callbacks. Both requests use the static client set by initialize,
 * with this instance as the transaction callback. Responses and failures are dispatched on the
 * request's event value, 4 or 5. Key and index are read back from the request headers, so each
 * callback gets the values that were sent.
 */
package com.dalnetix.cinclient.service.emoticon;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;

/**
 * 表情图片事件处理 协议命令: 27
 */
public abstract class EmoticonImage implements CinTransactionEvent {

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
	 * 拉取包号
	 * 
	 * @param key
	 */
	public void getIndex(long key) {// 拉取包情况信息

		CinRequest req = new CinRequest((byte) 27);
		req.addHeader(new CinHeader((byte) 13, (byte) 4));// EVENT_GET_INDEX(4)
																// ：拉取包号
		req.addHeader(new CinHeader((byte) 18, key));
		_client.createTransaction(req, this).sendRequest();
	}

	/**
	 * 拉包
	 * 
	 * @param key
	 * @param index
	 */
	public void getPackage(long key, int index) {// 拉取包
		CinRequest req = new CinRequest((byte) 27);
		req.addHeader(new CinHeader((byte) 13, (byte) 5));// 请求图片包
		req.addHeader(new CinHeader((byte) 18, key));
		req.addHeader(new CinHeader((byte) 22, index));
		_client.createTransaction(req, this).sendRequest();
	}

	@Override
	public void onResponseReceived(CinTransaction trans) {
		// Only status 0x80 counts as success; every other status goes to onSendFailed, so
		// subclasses have a single failure path.
		if (trans.response().getStatusCode() == ((byte) 0x80)) {
			int event = (int) trans.request().Event.getInt64();
			if (event == 4) {// 拉取包号
				// The body is itself an encoded message, and its headers 1 and 2 hold the total
				// length and the piece size.
				CinMessage packageInfo = CinMessageReader.parse(trans
						.response().getBody().getValue());
				long key = trans.request().getHeader((byte) 18).getInt64();
				long totalLength = packageInfo.getHeader((byte) 1).getInt64();
				long packageSize = packageInfo.getHeader((byte) 2).getInt64();
				// Ceiling division: a total length of 1000 with a piece size of 300 gives (1000 +
				// 299) / 300 = 4 pieces, the last one 100 bytes. A piece size of zero throws
				// ArithmeticException.
				int packageTotalCount = (int) ((totalLength + packageSize - 1) / packageSize);
				onGetIndexOk(key, totalLength, packageSize, packageTotalCount);
			} else if (event == 5) {// 拉到想要的包
				long key = trans.request().getHeader((byte) 18).getInt64();
				long index = trans.request().getHeader((byte) 22).getInt64();
				byte[] value = trans.response().getBody().getValue();
				onGetPackageOk(key, index, value);
			}
		} else {
			onSendFailed(trans);
		}

	}

	@Override
	public void onSendFailed(CinTransaction trans) {
		// Events other than 4 and 5 produce no callback.
		int event = (int) trans.request().Event.getInt64();
		if (event == 4) {
			long key = trans.request().getHeader((byte) 18).getInt64();
			onGetIndexFailed(key);
		} else if (event == 5) {
			long key = trans.request().getHeader((byte) 18).getInt64();
			long index = trans.request().getHeader((byte) 22).getInt64();
			onGetPackageFailed(key, index);
		}
	}

	@Override
	public void onTimeout(CinTransaction trans) {
		onSendFailed(trans);
	}

	/**
	 * 拉取包号成功
	 * 
	 * @param key
	 * @param totalLength
	 * @param packageSize
	 * @param packageTotalCount
	 */
	public abstract void onGetIndexOk(long key, long totalLength,
			long packageSize, int packageTotalCount);

	/**
	 * 拉取包号失败
	 * 
	 * @param key
	 */
	public abstract void onGetIndexFailed(long key);

	/**
	 * 拉取包成功
	 * 
	 * @param key
	 * @param index
	 * @param bs
	 */
	public abstract void onGetPackageOk(long key, long index, byte[] bs);

	/**
	 * 拉取包失败
	 * 
	 * @param key
	 * @param index
	 */
	public abstract void onGetPackageFailed(long key, long index);

}
