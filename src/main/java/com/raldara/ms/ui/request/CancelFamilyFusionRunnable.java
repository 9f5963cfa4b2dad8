/*
 * Performs a GET of url on the thread that runs it, passing service to HttpService so that service
 * receives the callbacks.
 */
package com.raldara.ms.ui.request;

final class CancelFamilyFusionRunnable implements Runnable {
   final CancelFamilyFusionService service;
   final String url;

   CancelFamilyFusionRunnable(CancelFamilyFusionService service, String url) {
      this.service = service;
      this.url = url;
   }

   public void run() {
      HttpService http = new HttpService(this.service);
      http.doGet(this.url);
   }
}
