package com.raldara.ms.ui.request;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.b.a.a;

/**
 * Picks where PackageDataLoader gets its data, either the cache or the server, on a background
 * thread.
 */
final class PackageCacheTask implements Runnable {
	final PackageDataLoader loader;
	final String path;

	PackageCacheTask(final PackageDataLoader loader, final String path) {
		this.loader = loader;
		this.path = path;
	}

	@Override
	public void run() {
		String cache = "";
		if (loader.flashMode == 0) {
			cache = a.a(loader.context).a(loader.cacheKey);
		}
		// mode 1 always requests from the server; otherwise cached data is used when present
		if (loader.flashMode == 1 || cache == null || cache.equals("")) {
			if (loader.flashMode == 1) {
				loader.httpService = new HttpService(loader);
				loader.fromCache = 0;
				loader.httpService.doGet(path);
			}
		} else {
			loader.fromCache = 1;
			// The cached JSON is replayed through onData, with fromCache set to 1 so it is not
			// cached again.
			InputStream in = new ByteArrayInputStream(cache.getBytes());
			loader.onData(in);
		}
	}

}
