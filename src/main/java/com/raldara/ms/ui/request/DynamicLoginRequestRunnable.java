/*
 * Performs a DynamicLoginRequest's HTTP GET on whatever thread runs it, and stores the HttpService
 * in the request's loader field before the call so the request holds it while the GET runs.
 */
package com.raldara.ms.ui.request;

final class DynamicLoginRequestRunnable implements Runnable {
    final DynamicLoginRequest request;
    final String url;

    DynamicLoginRequestRunnable(DynamicLoginRequest request, String url) {
        this.request = request;
        this.url = url;
    }

    @Override
    public void run() {
        this.request.loader = new HttpService(this.request);
        this.request.loader.doGet(this.url);
    }
}
