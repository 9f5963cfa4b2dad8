/*
 * Serves a request from the activity's string cache when it holds an entry for owner.cacheKey,
 * passing it to owner.onData as bytes, and otherwise starts an HTTP GET on owner.requestUrl.
 */
package com.raldara.ms.ui.request;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.cache.util.DataCache;

final class MyBizCacheOrLoadTask implements Runnable {
	final MyBizService owner;

	MyBizCacheOrLoadTask(MyBizService owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		String cached = DataCache.get(owner.view.getActivity())
				.getAsString(owner.cacheKey);
		// An empty cached string counts as a miss, the same as no entry.
		if (cached == null || cached.length() == 0) {
			owner.httpTask = new HttpService(owner);
			owner.httpTask.doGet(owner.requestUrl);
		} else {
			// No network request runs on a cache hit, so owner.httpTask is left null.
			owner.httpTask = null;
			InputStream inStream = new ByteArrayInputStream(cached.getBytes());
			owner.onData(inStream);

		}
	}
}
