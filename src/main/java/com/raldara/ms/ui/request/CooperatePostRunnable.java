/*
 * Runs a POST of postBody to url on the calling thread, with service as the HttpService callback.
 */
package com.raldara.ms.ui.request;

final class CooperatePostRunnable implements Runnable {
   final String postBody;
   final String url;
   final CooperateService service;

   CooperatePostRunnable(CooperateService service, String url, String postBody) {
      this.service = service;
      this.url = url;
      this.postBody = postBody;
   }

   public void run() {
      HttpService http = new HttpService(this.service);
      // The flag is static, so clearing it affects every HttpService and not only this one.
      HttpService.encodeRequest = false;
      http.doPost(this.url, this.postBody);
   }
}
