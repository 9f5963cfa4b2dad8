/*
 * Runnable that answers a MyPackageRequest from the cache when a non-empty string is stored under
 * its cacheKey: it clears the owner's loader and feeds the text to onData as bytes. Otherwise it
 * logs the URL, and only when download is true does it start a GET through a new HttpService kept
 * in loader.
 */
package com.raldara.ms.ui.request;

import java.io.ByteArrayInputStream;

import com.raldara.ms.ui.util.FileLogger;

import org.cache.util.DataCache;

final class MyPackageCacheOrLoadTask implements Runnable {
	MyPackageCacheOrLoadTask(MyPackageRequest owner, boolean download) {
		this.owner = owner;
		this.download = download;
	}

	public void run() {
		String content = DataCache.get(this.owner.activity).getAsString(this.owner.cacheKey);
		if (content != null && content.length() != 0) {
			this.owner.loader = null;
			ByteArrayInputStream bais = new ByteArrayInputStream(content
					.getBytes());
			this.owner.onData(bais);
		} else {
			FileLogger.info("myPackage", this.owner.url);
			FileLogger.info("myPackage", "the Url is:" + this.owner.url);
			if (this.download) {
				this.owner.loader = new HttpService(this.owner);
				this.owner.loader.doGet(this.owner.url);
			}
		}
	}

	final MyPackageRequest owner;
	final boolean download;
}
