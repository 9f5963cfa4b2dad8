/*
 * Runs on a worker thread for a ClassifyDataLoader and feeds it either cached text or a fresh HTTP
 * GET of the URL, recording the source in the loader's fromCache field (1 for cache, 0 for
 * network).
 */
package com.raldara.ms.ui.request;

import com.raldara.ms.ui.util.FileLogger;

import java.io.ByteArrayInputStream;

import org.cache.util.DataCache;

final class ClassifyDataRunnable implements Runnable {
    final ClassifyDataLoader loader;
    final String url;

    ClassifyDataRunnable(ClassifyDataLoader loader, String url) {
        this.loader = loader;
        this.url = url;
    }

    @Override
    public void run() {
        FileLogger.info("queryClassifyData", this.url);
        FileLogger.info("queryClassifyData", "the Url is:" + this.url);
        String cache = "";
        // The cache is read only when flashMode is 0; any other mode leaves cache as "", so
        // flashMode 2 also ends in doGet.
        if(this.loader.flashMode == 0) {
            cache = DataCache.get(this.loader.context).getAsString(this.loader.cacheKey);
        }

        if(this.loader.flashMode != 1 && cache != null && !cache.equals("")) {
            this.loader.fromCache = 1;
            ByteArrayInputStream bai = new ByteArrayInputStream(cache.getBytes());
            this.loader.onData(bai);
        } else {
            // The HttpService is stored on the loader before doGet runs, so the loader holds the
            // live request.
            this.loader.httpService = new HttpService(this.loader);
            this.loader.fromCache = 0;
            this.loader.httpService.doGet(this.url);
        }

    }
}
