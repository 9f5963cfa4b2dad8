/*
 * Performs a CachedTempletService's HTTP GET on whatever thread runs it, with a local HttpService
 * that calls back into the service.
 */
package com.raldara.ms.ui.request;

final class TempletRequestRunnable implements Runnable {
    final CachedTempletService service;
    final String url;

    TempletRequestRunnable(CachedTempletService service, String url) {
        this.service = service;
        this.url = url;
    }

    @Override
    public void run() {
        HttpService httpService = new HttpService(this.service);
        httpService.doGet(this.url);
    }
}
