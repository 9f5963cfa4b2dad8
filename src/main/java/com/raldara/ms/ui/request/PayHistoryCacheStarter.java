/*
 * Runnable that serves pay history from the cache when a non-empty string is stored under the
 * owner's key, feeding it to onData as a byte stream with httpTask cleared. Otherwise it creates
 * httpTask and sends a GET for requestUrl.
 */
package com.raldara.ms.ui.request;

import java.io.ByteArrayInputStream;

import org.cache.util.DataCache;

final class PayHistoryCacheStarter
  implements Runnable
{
  final PayHistoryTask owner;

  PayHistoryCacheStarter(PayHistoryTask owner)
  {
    this.owner = owner;
  }

  @Override
  public void run() {
    String cached = DataCache.get(this.owner.activity).getAsString(this.owner.cacheKey);
    if ((cached != null) && (cached.length() != 0)) {
      this.owner.httpTask = null;
      ByteArrayInputStream stream = new ByteArrayInputStream(cached.getBytes());
      this.owner.onData(stream);
    } else {
      this.owner.httpTask = new HttpService(this.owner);
      this.owner.httpTask.doGet(this.owner.requestUrl);
    }
  }
}
