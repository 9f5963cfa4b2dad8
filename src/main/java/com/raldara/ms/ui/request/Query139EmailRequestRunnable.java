/*
 * Runs a GET of url on whichever thread executes it, and passes request to HttpService to receive
 * the callbacks.
 */
package com.raldara.ms.ui.request;

final class Query139EmailRequestRunnable implements Runnable {
   final String url;
   final Query139EmailRequest request;

   Query139EmailRequestRunnable(Query139EmailRequest request, String url) {
      this.request = request;
      this.url = url;
   }

   public void run() {
      HttpService service = new HttpService(this.request);
      service.doGet(this.url);
   }
}
