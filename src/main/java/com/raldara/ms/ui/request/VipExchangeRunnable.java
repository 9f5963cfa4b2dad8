/*
 * Loads the VIP exchange reply for a VipExchangeService on a background thread, replaying a cached
 * copy when one exists and otherwise issuing a GET.
 */
package com.raldara.ms.ui.request;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import com.raldara.ms.ui.util.FileLogger;

import org.cache.util.DataCache;

final class VipExchangeRunnable
  implements Runnable
{
  final VipExchangeService request;

  VipExchangeRunnable(VipExchangeService service)
  {
    this.request = service;
  }

  public void run()
  {
    // Use the cached response when there is one, otherwise load it from the server
    String ret = DataCache.get(this.request.activity).getAsString(this.request.cacheKey);
    // An empty cached string counts as no cache. On a hit, httpService is set to null and onData
    // runs on this thread.
    if ((ret != null) && (ret.length() != 0)) {
      this.request.httpService = null;

      InputStream is = new ByteArrayInputStream(ret.getBytes());
      this.request.onData(is);
      return;
    }

    FileLogger.info("VipExchangeService", this.request.url);
    FileLogger.info("VIP123", "the Url is:" + this.request.url);

    this.request.httpService = new HttpService(this.request);
    this.request.httpService.doGet(this.request.url);
  }
}
