/*
 * Runs on the worker thread: creates an HttpService bound to the ShopService, stores it in the
 * service's httpService field, and then issues a GET for the URL.
 */
package com.raldara.ms.ui.request;

final class ShopRequestRunnable implements Runnable {
    final ShopService service;
    final String url;

    ShopRequestRunnable(ShopService shopService, String url) {
        this.service = shopService;
        this.url = url;
    }

    @Override
    public void run() {
        // The field is assigned before doGet, so the service already holds this HttpService when
        // the GET begins.
        this.service.httpService = new HttpService(this.service);
        this.service.httpService.doGet(this.url);
    }
}
