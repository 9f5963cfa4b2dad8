/*
 * Creates an HttpService for query, stores it in query.request, then runs a GET of
 * query.requestUrl on this thread.
 */
package com.raldara.ms.ui.request;

final class JfGoodsListTask implements Runnable {
   final JfGoodsListQuery query;

   JfGoodsListTask(JfGoodsListQuery query) {
      this.query = query;
   }

   public void run() {
      this.query.request = new HttpService(this.query);
      this.query.request.doGet(this.query.requestUrl);
   }
}
