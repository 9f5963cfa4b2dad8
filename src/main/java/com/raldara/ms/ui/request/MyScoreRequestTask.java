/*
 * Runnable for a MyScoreRequest that stores a new HttpService in httpLoader and GETs the request's
 * requestUrl. The response reaches the request as that HttpService's listener.
 */
package com.raldara.ms.ui.request;

import org.cache.util.DataCache;


final class MyScoreRequestTask implements Runnable {
	final MyScoreRequest request;

	MyScoreRequestTask(MyScoreRequest request) {
		this.request = request;
	}

	@Override
	public void run() {
		if (this.request.fragment != null)
			DataCache.get(this.request.fragment.getActivity()).getAsString(
					this.request.cacheKey);
		if (this.request.activity != null)
			DataCache.get(this.request.activity).getAsString(
					this.request.cacheKey);
		this.request.httpLoader = new HttpService(this.request);
		this.request.httpLoader.doGet(this.request.requestUrl);
		
	}
}
