/*
 * Feeds loader from the cached string stored under loader.cacheKey when there is one; otherwise
 * runs a GET of loader.requestUrl over the network.
 */
package com.raldara.ms.ui.request;

import org.cache.util.DataCache;

import java.io.ByteArrayInputStream;


final class RelationServCacheOrLoadRunnable implements Runnable {
   final RelationServLoader loader;

   RelationServCacheOrLoadRunnable(RelationServLoader loader) {
      this.loader = loader;
   }

   public void run() {
      // 有缓存时直接解析缓存，否则发起网络请求
      String cached = DataCache.get(this.loader.activity).getAsString(this.loader.cacheKey);
      if (cached != null && cached.length() != 0) {
         // httpLoader is null on the cache path and is set only when a network request is made.
         this.loader.httpLoader = null;
         ByteArrayInputStream stream = new ByteArrayInputStream(cached.getBytes());
         this.loader.onData(stream);
      } else {
         this.loader.httpLoader = new HttpService(this.loader);
         this.loader.httpLoader.doGet(this.loader.requestUrl);
      }
   }
}
