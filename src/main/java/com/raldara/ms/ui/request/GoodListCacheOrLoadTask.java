/*
 * Runnable for a GoodListRequest that chooses between cached and network data by page index. Only
 * page 0 reads the cache under cacheKey, and only page 1 starts an HTTP GET. cacheMode records
 * which source fed onData: 1 for the cache, 0 for the network.
 */
package com.raldara.ms.ui.request;

import org.cache.util.DataCache;

import java.io.ByteArrayInputStream;


final class GoodListCacheOrLoadTask implements Runnable {
	final GoodListRequest request;
	final String url;

	GoodListCacheOrLoadTask(GoodListRequest request, String url) {
		this.request = request;
		this.url = url;
	}

	@Override
	public void run() {
		String str = "";
		if (this.request.pageIndex == 0)
			str = DataCache.get(this.request.context).getAsString(
					this.request.cacheKey);
		// For page 2 and above str stays "", so this branch is taken and the inner page-1 test
		// decides.
		if ((this.request.pageIndex == 1) || (str == null) || (str.equals(""))) {
			if (this.request.pageIndex == 1) {
				this.request.loader = new HttpService(this.request);
				this.request.cacheMode = 0;
				this.request.loader.doGet(this.url);
			}
		} else {
			this.request.cacheMode = 1;
			this.request.onData(new ByteArrayInputStream(str.getBytes()));
		}
	}
}
