/*
 * Stores a new HttpService in service.client, which lets cancelRequest abort it, then runs a GET
 * of service.url.
 */
package com.raldara.ms.ui.request;

final class MonthBillRunnable implements Runnable {
   final MonthBillService service;

   MonthBillRunnable(MonthBillService service) {
      this.service = service;
   }

   public void run() {
      this.service.client = new HttpService(this.service);
      this.service.client.doGet(this.service.url);
   }
}
