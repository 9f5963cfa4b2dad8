/*
 * Reads the owner's cacheKey entry as a string on a worker thread; a non-empty hit is passed to
 * owner.onData as a byte stream, while a miss stores a new HttpService in owner.httpLoader and
 * sends a GET to owner.requestUrl.
 */
package com.raldara.ms.ui.request;

import java.io.ByteArrayInputStream;

import org.cache.util.DataCache;

final class VipCouponCacheOrLoadRunnable implements Runnable {

    /**
     * 工作线程读取缓存,如果没有,则启动http请求
     */
    final VipCouponListLoader owner;
    VipCouponCacheOrLoadRunnable(VipCouponListLoader loader) {
        owner = loader;
    }

    @Override
    public void run() {
        String cached = DataCache.get(owner.activity).getAsString(owner.cacheKey);
        // An empty cached string counts as a miss.
        if (cached != null && cached.length() != 0) {
            //如果缓存命中:取消http请求,通知各自的解析
            owner.httpLoader = null;
            ByteArrayInputStream is = new ByteArrayInputStream(
                    cached.getBytes());
            owner.onData(is);
        } else {
            // 如果缓存未命中,启动http请求
            owner.httpLoader = new HttpService(owner);
            owner.httpLoader.doGet(owner.requestUrl);
        }
    }
}
