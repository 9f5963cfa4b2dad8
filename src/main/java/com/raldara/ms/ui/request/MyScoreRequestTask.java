package com.raldara.ms.ui.request;

import org.b.a.a;

final class MyScoreRequestTask implements Runnable {
	final MyScoreRequest request;

	MyScoreRequestTask(MyScoreRequest request) {
		this.request = request;
	}

	@Override
	public void run() {
		// The cache reads have their results discarded, so this always ends in a network fetch.
		if (this.request.fragment != null)
			a.a(this.request.fragment.getActivity()).a(
					this.request.cacheKey);
		if (this.request.activity != null)
			a.a(this.request.activity).a(
					this.request.cacheKey);
		this.request.httpLoader = new HttpService(this.request);
		this.request.httpLoader.doGet(this.request.requestUrl);
		
	}
}
