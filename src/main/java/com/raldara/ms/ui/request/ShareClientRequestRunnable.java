/*
 * Runs on the worker thread: creates an HttpService bound to the ShareClientRequest, stores it in
 * the request's loader field, and then issues a GET for the URL.
 */
package com.raldara.ms.ui.request;

final class ShareClientRequestRunnable implements Runnable {
    final ShareClientRequest request;
    final String url;

    ShareClientRequestRunnable(ShareClientRequest shareClientRequest, String url) {
        this.request = shareClientRequest;
        this.url = url;
    }

    @Override
    public void run() {
        // The field is assigned before doGet, so it already refers to this HttpService when the
        // call starts.
        this.request.loader = new HttpService(this.request);
        this.request.loader.doGet(this.url);
    }
}
