package com.raldara.ms.ui.request;

import java.io.ByteArrayInputStream;

import org.b.a.a;

/**
 * Serves the query from cache unless flashMode is 1, and otherwise fetches over the network.
 */
final class CacheOrFetchRunnable implements Runnable {
    final QueryDayDataRequest query;
    final String url;

    CacheOrFetchRunnable(QueryDayDataRequest query, String url) {
        this.query = query;
        this.url = url;
    }

    @Override
    public void run() {
        String cache = a.a(this.query.context).a(this.query.cacheKey);
        // An empty cached string counts as a miss.
        if(this.query.flashMode != 1 && cache != null && !cache.equals("")) {
            // fromCache tells the parser whether the data came from the cache.
            this.query.fromCache = 1;
            ByteArrayInputStream bai = new ByteArrayInputStream(cache.getBytes());
            this.query.onData(bai);
        } else {
            this.query.request = new HttpService(this.query);
            this.query.fromCache = 0;
            this.query.request.doGet(this.url);
        }

    }
}
