/*
 * Runnable that clears httpLoader and passes the VGiftListLoader's cached string to onData as
 * bytes when a non-empty entry exists under cacheKey; otherwise it stores a new HttpService in
 * httpLoader and sends a GET of requestUrl.
 */
package com.raldara.ms.ui.request;

import java.io.ByteArrayInputStream;

import org.cache.util.DataCache;

final class VGiftListCacheOrLoadTask implements Runnable {
	VGiftListCacheOrLoadTask(VGiftListLoader loader) {
		this.loader = loader;
	}

	public void run() {
		String content = DataCache.get(this.loader.activity).getAsString(this.loader.cacheKey);
		if (content != null && content.length() != 0) {
			this.loader.httpLoader = null;
			ByteArrayInputStream bais = new ByteArrayInputStream(content.getBytes());
			this.loader.onData(bais);
		} else {
			this.loader.httpLoader = new HttpService(this.loader);
			this.loader.httpLoader.doGet(this.loader.requestUrl);
		}
	}

	final VGiftListLoader loader;
}
