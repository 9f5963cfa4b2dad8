package com.raldara.ms.ui.request;

import java.io.ByteArrayInputStream;

import org.cache.util.DataCache;

/**
 * Reads the cache on a worker thread, then either fetches from the network or replays the cached
 * JSON through onData.
 */
final class GoodsDetailRunnable implements Runnable {

    GoodsDetailRunnable(GoodsDetailRequest goodsdetailrequest) {
        owner = goodsdetailrequest;
    }

    @Override
    public void run() {
        String s = DataCache.get(owner.activity).getAsString(owner.cacheKey);
        if (s == null || s.length() == 0) {
            // fetcher is set before the fetch, and parseDetail uses it to decide whether to write
            // to the cache.
            owner.fetcher = new HttpService(owner);
            owner.fetcher.doGet(owner.requestUrl);
        } else {
            // Clearing fetcher stops a cached response from being written back and refreshing its
            // TTL.
            owner.fetcher = null;
            ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(s.getBytes());
            owner.onData(bytearrayinputstream);
        }
    }

    final GoodsDetailRequest owner;
}
