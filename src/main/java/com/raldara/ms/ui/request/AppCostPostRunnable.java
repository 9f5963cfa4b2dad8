/*
 * Runs a POST of param as the body to url on whatever thread executes it, with request receiving
 * the HttpService callbacks.
 */
package com.raldara.ms.ui.request;

final class AppCostPostRunnable implements Runnable {
   final String url;
   final String param;
   final AppCostRequest request;

   AppCostPostRunnable(AppCostRequest request, String url, String param) {
      this.request = request;
      this.url = url;
      this.param = param;
   }

   public void run() {
      HttpService service = new HttpService(this.request);
      service.doPost(this.url, this.param);
   }
}
