package com.raldara.ms.ui.request;

import java.io.ByteArrayInputStream;

import org.cache.util.DataCache;

/**
 * Serves the query from cache unless requestType is 1, and otherwise fetches over the network.
 */
final class QueryDayDataCacheOrLoadRunnable implements Runnable {
    final QueryDayDataRequest query;
    final String url;

    QueryDayDataCacheOrLoadRunnable(QueryDayDataRequest query, String url) {
        this.query = query;
        this.url = url;
    }

    @Override
    public void run() {
        String cache = DataCache.get(this.query.context).getAsString(this.query.cacheKey);
        // An empty cached string counts as a miss.
        if(this.query.requestType != 1 && cache != null && !cache.equals("")) {
            // cacheFlag tells the parser whether the data came from the cache.
            this.query.cacheFlag = 1;
            ByteArrayInputStream bai = new ByteArrayInputStream(cache.getBytes());
            this.query.onData(bai);
        } else {
            this.query.httpLoader = new HttpService(this.query);
            this.query.cacheFlag = 0;
            this.query.httpLoader.doGet(this.url);
        }

    }
}
