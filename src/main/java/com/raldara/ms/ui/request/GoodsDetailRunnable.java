/*
 * Chooses between cache and network for GoodsDetailRequest on a worker thread. Non-empty cached
 * JSON under the request's key becomes a byte stream fed to onData. Otherwise a new HttpService
 * fetches requestUrl.
 */
package com.raldara.ms.ui.request;

import java.io.ByteArrayInputStream;

import org.cache.util.DataCache;

final class GoodsDetailRunnable implements Runnable {

    GoodsDetailRunnable(GoodsDetailRequest request) {
        owner = request;
    }

    @Override
    public void run() {
        String cached = DataCache.get(owner.activity).getAsString(owner.cacheKey);
        if (cached == null || cached.length() == 0) {
            owner.fetcher = new HttpService(owner);
            owner.fetcher.doGet(owner.requestUrl);
        } else {
            // A null fetcher tells parseDetail not to write the replayed JSON back to the cache.
            owner.fetcher = null;
            ByteArrayInputStream stream = new ByteArrayInputStream(cached.getBytes());
            owner.onData(stream);
        }
    }

    final GoodsDetailRequest owner;
}
