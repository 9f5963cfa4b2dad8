package com.raldara.ms.ui.request;

import org.storage.cache.SessionCleaner;

final class RefreshTask implements Runnable {
	final MyScoreRequest request;

	RefreshTask(MyScoreRequest request) {
		this.request = request;
	}

	@Override
	public void run() {
		// The cache reads have their results discarded, so this always ends in a network fetch.
		if (this.request.view != null)
			SessionCleaner.getInstance(this.request.view.getActivity()).getString(
					this.request.cacheKey);
		if (this.request.context != null)
			SessionCleaner.getInstance(this.request.context).getString(
					this.request.cacheKey);
		this.request.httpService = new HttpService(this.request);
		this.request.httpService.doGet(this.request.url);
		
	}
}
