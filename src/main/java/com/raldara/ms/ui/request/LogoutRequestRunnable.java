/*
 * Runs a GET of url on the thread that executes it, with service receiving the HttpService
 * callbacks.
 */
package com.raldara.ms.ui.request;

final class LogoutRequestRunnable implements Runnable {
   final LogoutService service;
   final String url;

   LogoutRequestRunnable(LogoutService service, String url) {
      this.service = service;
      this.url = url;
   }

   public void run() {
      HttpService http = new HttpService(this.service);
      http.doGet(this.url);
   }
}
