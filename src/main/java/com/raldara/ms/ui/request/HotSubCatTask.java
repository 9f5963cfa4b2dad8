package com.raldara.ms.ui.request;

/**
 * Runs a blocking GET of url with query as the callback.
 */
final class HotSubCatTask implements Runnable {
   final String url;
   final HotSubCatQuery query;

   HotSubCatTask(HotSubCatQuery query, String url) {
      this.query = query;
      this.url = url;
   }

   public void run() {
      HttpService service = new HttpService(this.query);
      service.doGet(this.url);
   }
}
