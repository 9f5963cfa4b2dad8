/*
 * Serves a VipGoodsListService from the cached text stored under its cacheKey when that text is
 * non-empty, and otherwise starts an HTTP GET of the service's URL. httpService is set to null on
 * a cache hit and to the new HttpService for a network load, so that field shows which source fed
 * onData.
 */
package com.raldara.ms.ui.request;

import java.io.ByteArrayInputStream;

import org.cache.util.DataCache;

final class VipGoodsListLoadRunnable implements Runnable {
    final VipGoodsListService service;

    VipGoodsListLoadRunnable(VipGoodsListService service) {
        this.service = service;
    }

    @Override
    public void run() {
        String cache = DataCache.get(this.service.activity).getAsString(this.service.cacheKey);
        if(cache != null && cache.length() != 0) {
            this.service.httpService = null;
            ByteArrayInputStream bai = new ByteArrayInputStream(cache.getBytes());
            this.service.onData(bai);
        } else {
            this.service.httpService = new HttpService(this.service);
            this.service.httpService.doGet(this.service.url);
        }

    }
}
