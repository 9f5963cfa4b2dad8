/*
 * Client side of one HTTP exchange at a time over a socket it opens itself. sendRequest connects
 * if needed, registers the channel with the selector for reads, writes the request and starts a
 * deadline. receiveData parses incoming bytes and hands each final response to the stored
 * HttpResponseReceived through the thread manager, then clears it. doTimeout fires onTimeout once
 * the deadline passes. responseReceived also serves as the busy flag and must be set before
 * sendRequest, because responses that arrive without it are parsed and dropped.
 */
package com.dalnetix.http.connection;

import com.dalnetix.http.common.HttpClientConfiguration;
import com.dalnetix.http.common.HttpResponseReceived;
import com.dalnetix.http.message.HttpMessage;
import com.dalnetix.http.message.HttpRequest;
import com.dalnetix.http.message.HttpResponse;
import com.dalnetix.http.message.HttpResponseCode;
import com.dalnetix.http.message.parser.HttpResponseParser;
import com.dalnetix.http.thread.HandlerThreadManager;

import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;

class HttpClientConnection extends HttpConnection {

	private InetSocketAddress address;
	private HttpSelector selector;
	private HttpResponseParser responseParser;
	private HttpResponseReceived responseReceived;
	private HandlerThreadManager threadManager;

	private long deadline;
	private HttpRequest request;
	private Object lock = new Object();

	public HttpClientConnection(InetSocketAddress address,
			HttpSelector selector, HandlerThreadManager threadMgr) {
		super(null);
		this.address = address;
		this.selector = selector;
		this.threadManager = threadMgr;
		this.responseParser = new HttpResponseParser();
		this.resetDeadline();
	}

	/**
	 * The deadline is the current time plus the configured send timeout, e.g. 5000 ms plus a 1000
	 * ms timeout gives 6000.
	 */
	private void resetDeadline() {
		long now = System.currentTimeMillis();
		this.deadline = now + HttpClientConfiguration.getInstance().getSendTimeout();
	}

	private void connect() throws Exception {
		try {
			if (this._channel == null) {
				this._channel = SocketChannel.open();
			}
			// An unconnected channel is replaced by a fresh one that connects in blocking mode,
			// then switches to non-blocking, since a Selector only accepts non-blocking channels.
			if (!this._channel.isConnected()) {
				this._channel = SocketChannel.open();
				this._channel.configureBlocking(true);
				this._channel.connect(this.address);
				this._channel.configureBlocking(false);
				this.resetDeadline();
				HttpSelectorItem item = new HttpSelectorItem(this._channel, this,SelectionKey.OP_READ);
				this.selector.registerHttpConnection(item);
			}
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Busy from the time a callback is set until a response or timeout clears it.
	 */
	public boolean isBusy() {
		return this.responseReceived != null;
	}

	public void setHttpResponseReceived(HttpResponseReceived event) {
		this.responseReceived = event;
	}

	public synchronized boolean sendRequest(HttpRequest request)
			throws Exception {
		this.request = request;
		this.connect();
		if (request.isByteBody()) {
			ByteBuffer buf = request.toBytes();
			this.sendData(buf);
			((Buffer) buf).flip();
			byte[] bytes = new byte[buf.limit()];
			buf.get(bytes, 0, bytes.length);
		} else {
			sendData(request.toString());
		}
		this.resetDeadline();
		return true;
	}

	@Override
	protected void receiveData(ByteBuffer buffer) throws Exception {
		ArrayList<HttpMessage> messages = this.responseParser.parse(buffer);
		if (this.responseReceived == null) {
			return;
		}
		if (messages == null || messages.size() == 0) {
			return;
		}
		for (HttpMessage message : messages) {
			HttpResponse response = (HttpResponse) message;
			// A 100 Continue reply triggers sending the held body and ends processing of this
			// batch.
			if (response.isResponseCode(HttpResponseCode.CONTINUE)) {
				this.sendData(this.request.getBody());
				return;
			}
			// Long.MAX_VALUE keeps doTimeout from firing after a response has arrived.
			this.deadline = Long.MAX_VALUE;
			if (this.responseReceived != null) {
				// The lock keeps delivery and timeout from both consuming the same callback.
				synchronized (this.lock) {
					this.responseReceived.setHttpResponse(response);
					this.threadManager.dispatch(this.responseReceived);
					this.responseReceived = null;
					this.request = null;
					// On Connection: close the socket is closed and the parser reset, so leftover
					// bytes do not carry into the next exchange.
					if (response.getConnection() != null && response.getConnection().equalsIgnoreCase("close")) {
						if(this._channel!=null&&this._channel.isOpen())
						    this._channel.close();
						this.responseParser.reset();
					}
				}
			}
		}
	}

	void doTimeout() {
		long now = System.currentTimeMillis();
		// Acts only once the deadline is reached, e.g. deadline 6000 at time 6001.
		if (this.deadline <= now) {
			synchronized (this.lock) {
				this.responseReceived.onTimeout(this.request);
				this.responseReceived = null;
				this.request = null;
			}
		}
	}

}
