/*
 * Runs on the worker thread: creates an HttpService bound to the request, stores it in the
 * request's httpClient field, and issues a GET for request.url.
 */
package com.raldara.ms.ui.request;

final class MyAccountRequestRunnable implements Runnable {
    final MyAccountRequest request;

    MyAccountRequestRunnable(MyAccountRequest myAccountRequest) {
        this.request = myAccountRequest;
    }

    @Override
    public void run() {
        this.request.httpClient = new HttpService(this.request);
        this.request.httpClient.doGet(this.request.url);
    }
}
