/*
 * Wraps a response callback as a handler item: setHttpResponse stores the response, handle()
 * forwards it to onResponseReceived, and onTimeout is a separate entry that receives the
 * unanswered request.
 */
package com.dalnetix.http.common;

import com.dalnetix.http.message.HttpRequest;
import com.dalnetix.http.message.HttpResponse;
import com.dalnetix.http.thread.HandlerItem;

public abstract class HttpResponseReceived implements HandlerItem{

	private HttpResponse httpResponse;

	public void setHttpResponse(HttpResponse httpResponse) {
		this.httpResponse = httpResponse;
	}

	@Override
	public void handle(){
		onResponseReceived(httpResponse);
	}

	public abstract void onResponseReceived(HttpResponse httpResponse);

	public abstract void onTimeout(HttpRequest request);
}
