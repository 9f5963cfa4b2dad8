/*
 * Runnable for a BalanceService that looks up a cached response under the request's cacheKey. A
 * non-empty hit is replayed into onData as a byte stream; otherwise a new HttpService is stored in
 * httpTask and GETs requestUrl.
 */
package com.raldara.ms.ui.request;

import org.cache.util.DataCache;

import java.io.ByteArrayInputStream;


final class BalanceCacheOrLoadTask implements Runnable {
	final BalanceService request;

	BalanceCacheOrLoadTask(BalanceService request) {
		this.request = request;
	}

	@Override
	public void run() {
		String str = DataCache.get(this.request.view.getActivity()).getAsString(
				this.request.cacheKey);
		// Both a null and an empty cached string count as a miss and lead to the network GET.
		if ((str != null) && (str.length() != 0)) {
			this.request.httpTask = null;
			ByteArrayInputStream stream = new ByteArrayInputStream(
					str.getBytes());
			this.request.onData(stream);
		} else {
			this.request.httpTask = new HttpService(this.request);
			this.request.httpTask.doGet(this.request.requestUrl);
		}
	}

}
