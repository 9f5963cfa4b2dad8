package com.raldara.ms.ui.request;

/**
 * Runs a blocking GET of u with query as the callback.
 */
final class HotSubCatTask implements Runnable {
   final String u;
   final HotSubCatQuery query;

   HotSubCatTask(HotSubCatQuery query, String u) {
      this.query = query;
      this.u = u;
   }

   public void run() {
      HttpService service = new HttpService(this.query);
      service.doGet(this.u);
   }
}
