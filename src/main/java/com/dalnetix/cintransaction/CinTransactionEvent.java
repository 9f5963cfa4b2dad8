package com.dalnetix.cintransaction;

/**
 * Callbacks for the end of a transaction; for a given transaction at most one of them is called.
 */
public interface CinTransactionEvent {

	/**
	 * 在客户端发送请求失败的时候回调
	 * 
	 * @param transaction
	 *            :当前消息的Transaction
	 */
	void onSendFailed(CinTransaction transaction);

	/**
	 * 在发送请求后，在设置的超时时间内没有响应回来的时候回调
	 * 
	 * @param transaction
	 *            :当前消息的Transaction
	 */
	void onTimeout(CinTransaction transaction);

	/**
	 * 在收到当前Transaction的Response以后回调
	 * 
	 * @param transaction
	 *            :response所在的Transaction
	 */
	void onResponseReceived(CinTransaction transaction);

}
