/*
 * Runs a GET of url on the thread that executes it, and request receives the response or error
 * through HttpService.
 */
package com.raldara.ms.ui.request;

final class MessageRequestRunnable implements Runnable {
   final MessageRequest request;
   final String url;

   MessageRequestRunnable(MessageRequest request, String url) {
      this.request = request;
      this.url = url;
   }

   public void run() {
      HttpService service = new HttpService(this.request);
      service.doGet(this.url);
   }
}
