/*
 * Pairs one request with its eventual response and a callback that fires at most once. A
 * transaction built by a CinTransactionManager gets a sequence header and is sent through that
 * manager's socket. One from create has no manager, so sendRequest reports a send failure and
 * sendResponse sends nothing. Whichever of send failure, response or timeout comes first runs the
 * callback under a lock on the key and clears event, so the later ones do nothing.
 */
package com.dalnetix.cintransaction;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cinclient.CinEmptyTracer;
import com.dalnetix.cinclient.CinTracer;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;

public class CinTransaction {
	private CinResponse response;
	private CinRequest request;
	private CinTransactionEvent event;

	/**
	 * Caller data: this class only stores and returns these two fields.
	 */
	private CinTransaction stateTransaction;
	private Object stateObject;

	/**
	 * Creation time in milliseconds; the manager's remove sets it to 0, after which
	 * receiveResponse drops any response.
	 */
	private long transactionDateTime;

	private String _key;
	/**
	 * The manager this transaction was constructed with; null when made through create.
	 */
	private CinTransactionManager manager;

	CinTransaction(CinTransactionManager manager, CinRequest request,
			CinTransactionEvent ev) {
		this.manager = manager;
		this.request = request;
		// Only manager-built transactions get a sequence header, and only when the request lacks
		// one, so an existing Csequence is kept.
		if (this.manager != null) {
			if (this.request.Csequence == null) {
				this.request.addHeader(this.manager.getCseqHeader());
			}
		}
		transactionDateTime = System.currentTimeMillis();

		event = ev;
		// The key also serves as the monitor for every callback block below.
		_key = request.getKey();

		CinTracer tracer = CinClient.getTracer();
		// The trace text is built only when a real tracer is set.
		if (!(tracer instanceof CinEmptyTracer)) {
			StringBuilder sb = new StringBuilder(256);
			sb.append("Method: [");
			sb.append(request.getMethod());
			sb.append("]; key:[");
			sb.append(_key);
			sb.append("]");

			tracer.info("CreateTransaction", sb);
		}
	}

	public void setTransactionDateTime(long dateTime) {
		transactionDateTime = dateTime;
	}

	public CinRequest request() {
		return request;
	}

	public CinResponse response() {
		return response;
	}

	public void setResponse(CinResponse response) {
		this.response = response;
	}

	public synchronized void sendRequest() {
		if (request != null) {
			CinTracer tracer = CinClient.getTracer();
			if (!(tracer instanceof CinEmptyTracer)) {
				tracer.info("Sending Request", request);
			}

			// Sends only over a connected manager socket; otherwise the failure goes straight to
			// the callback.
			if (manager != null && manager.getSocket() != null
					&& manager.getSocket().isConnected())
				manager.getSocket().send(this);
			else {
				// Locking on the key and nulling event lets only the first of the three outcomes
				// reach the callback.
				synchronized (_key) {
					if (event != null) {
						event.onSendFailed(this);
						event = null;
					}
				}
			}
		}
	}

	/**
	 * 远端程序主动发送请求过来，需要回复的时候会用到的接口函数
	 * <p>
	 * 该函数不会改变Transaction的状态，所以可以重复调用
	 */
	public void sendResponse(byte statusCode) {
		sendResponse(new CinResponse(request, statusCode));
	}

	/**
	 * 远端程序主动发送请求过来，需要回复的时候会用到的接口函数
	 * <p>
	 * 该函数不会改变Transaction的状态，所以可以重复调用
	 */
	public void sendResponse(CinResponse response) {
		// A null response is ignored and leaves the stored response unchanged.
		if (response != null) {
			this.response = response;
			CinTracer tracer = CinClient.getTracer();
			if (!(tracer instanceof CinEmptyTracer)) {
				tracer.info("Sending Response", this.response);
			}

			// With no manager or a disconnected socket the response is stored but not sent.
			if (manager != null && manager.getSocket() != null
					&& manager.getSocket().isConnected()) {
				manager.getSocket().sendTo(this.response);
			}
		}
	}

	/**
	 * Example: created at 1000, checked at 61001 with 60000 gives 60001 > 60000, so expired; a
	 * reset time of 0 always counts as expired.
	 */
	boolean isExpired(long millionSeconds) {
		return (System.currentTimeMillis() - transactionDateTime) > millionSeconds;
	}

	public String getKey() {
		return _key;
	}

	public void receiveResponse(CinResponse response) {
		// Zero means the manager already removed this transaction, for example after a timeout, so
		// a late response is dropped.
		if (transactionDateTime != 0) {
			this.response = response;
			CinTracer tracer = CinClient.getTracer();
			if (!(tracer instanceof CinEmptyTracer)) {
				tracer.info("ResponseReceived. TransactionKey:", _key);
				tracer.info("ResponseReceived. TransactionKey:", this.response);
			}

			// Removing before the callback takes it out of the manager's sweep so it cannot also
			// time out.
			if (manager != null) {
				manager.remove(_key);
			}

			synchronized (_key) {
				if (event != null) {
					event.onResponseReceived(this);
					event = null;
				}
			}
		}
	}

	/**
	 * No date check here; the fire-once rule on event alone stops a second callback.
	 */
	public void timeOut() {
		CinTracer tracer = CinClient.getTracer();
		if (!(tracer instanceof CinEmptyTracer)) {
			tracer.info("TimeOut. TransactionKey:" + _key, request);
		}

		synchronized (_key) {
			if (event != null) {
				event.onTimeout(this);
				event = null;
			}
		}
	}

	public void setStateTransaction(CinTransaction state) {
		this.stateTransaction = state;
	}

	public CinTransaction getStateTransaction() {
		return this.stateTransaction;
	}

	public void setStateObject(Object state) {
		this.stateObject = state;
	}

	public Object getStateObject() {
		return this.stateObject;
	}

	/**
	 * The result has no manager: no sequence header, no registration, and sendRequest ends in
	 * onSendFailed.
	 */
	public static CinTransaction create(CinRequest request,
			CinTransactionEvent ev) {
		return new CinTransaction(null, request, ev);
	}

	/**
	 * Lets callers report a failed send under the same fire-once rule.
	 */
	public void onSendFailed() {
		synchronized (_key) {
			if (event != null) {
				event.onSendFailed(this);
				event = null;
			}
		}
	}
}
