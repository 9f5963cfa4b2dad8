/*
 * Server side of one accepted socket. receiveData feeds bytes to the request parser and dispatches
 * each complete request through the shared HttpRequestReceived to the server's handler threads, or
 * answers NOTFOUND when no handler is set. sendResponse writes the response as text and closes the
 * socket if the request it last read asked for Connection: close.
 */
package com.dalnetix.http.connection;

import com.dalnetix.http.HttpServer;
import com.dalnetix.http.common.HttpRequestReceived;
import com.dalnetix.http.message.HttpMessage;
import com.dalnetix.http.message.HttpRequest;
import com.dalnetix.http.message.HttpResponse;
import com.dalnetix.http.message.HttpResponseCode;
import com.dalnetix.http.message.parser.HttpRequestParser;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;

public class HttpServerConnection extends HttpConnection {

	private HttpRequestReceived requestReceived;
	private HttpRequestParser requestParser;
	// close the connection after the response is sent.
	private boolean closeAfterResponse;

	public HttpServerConnection(SocketChannel channel) {
		super(channel);
		this.requestParser = new HttpRequestParser(channel.socket()
				.getLocalSocketAddress());
		this.closeAfterResponse = false;
	}

	public void setHttpRequestReceived(HttpRequestReceived event) {
		this.requestReceived = event;
	}

	/**
	 * Write failures are swallowed and reported as false.
	 */
	public synchronized boolean sendResponse(HttpResponse response) {
		boolean ret = false;
		try {
			this.sendData(response.toString());
			if (closeAfterResponse)
				close();
			ret = true;
		} catch (Exception ex) {
		}
		return ret;
	}

	@Override
	public void close() {
		try {
			if (this._channel != null && this._channel.isOpen())
				this._channel.close();
		} catch (IOException e) {
		}
	}

	@Override
	protected void receiveData(ByteBuffer buffer) throws Exception {
		ArrayList<HttpMessage> requests = this.requestParser.parse(buffer);
		// A request that cannot be read is answered with an error, not left waiting.
		if (requests == null) {
			sendResponse(new HttpResponse(HttpResponseCode.OTHER, null));
			return;
		}
		// An empty list means the parser is still waiting for more bytes.
		if (requests.size() == 0)
			return;
		for (HttpMessage message : requests) {
			HttpRequest request = (HttpRequest) message;
			// The flag is overwritten for each request, so with pipelined requests it reflects the
			// most recent one, not the one being answered.
			if(request.getHeaderValue("Connection")!=null&&request.getHeaderValue("Connection").trim().equalsIgnoreCase("close"))
			    closeAfterResponse=true;
			else
				closeAfterResponse=false;
			
			if (this.requestReceived == null) {
				HttpResponse response = new HttpResponse(
						HttpResponseCode.NOTFOUND, request);
				sendResponse(response);
			}else{
			    // The same handler instance is reused for every request, with its fields
			    // overwritten before each dispatch.
			    this.requestReceived.setConnection(this);
			    this.requestReceived.setRequest(request);
			    HttpServer.getInstance().getHandlerThreadManager().dispatch(this.requestReceived);
			}
		}
	}

}
