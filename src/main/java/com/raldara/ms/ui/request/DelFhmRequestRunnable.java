/*
 * Issues a GET for the given URL on the worker thread, using a new HttpService whose callbacks go
 * to the DelFhmService.
 */
package com.raldara.ms.ui.request;

final class DelFhmRequestRunnable implements Runnable {
    final DelFhmService service;
    final String url;

    DelFhmRequestRunnable(DelFhmService delFhmService, String url) {
        this.service = delFhmService;
        this.url = url;
    }

    @Override
    public void run() {
        new HttpService(this.service).doGet(this.url);
    }
}
