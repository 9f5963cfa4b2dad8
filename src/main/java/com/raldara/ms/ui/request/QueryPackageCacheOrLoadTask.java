/*
 * Cache-first load for QueryPackageService: the owner's cached response is replayed into its
 * onData on this thread, and only an absent or empty cache entry triggers a network GET of
 * owner.url.
 */
package com.raldara.ms.ui.request;

import org.cache.util.DataCache;

import java.io.ByteArrayInputStream;


final class QueryPackageCacheOrLoadTask implements Runnable {
    final QueryPackageService owner;

    QueryPackageCacheOrLoadTask(QueryPackageService owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String content = DataCache.get(owner.flowView.getActivity()).getAsString(owner.cacheKey);
        if (content == null || content.length() == 0) {
            owner.httpRequest = new HttpService(owner);
            owner.httpRequest.doGet(owner.url);
            return;
        }


        // Setting httpRequest to null records that no network request belongs to this load when
        // cached data is used.
        owner.httpRequest = null;
        ByteArrayInputStream bis = new ByteArrayInputStream(content.getBytes());
        owner.onData(bis);
    }
}
