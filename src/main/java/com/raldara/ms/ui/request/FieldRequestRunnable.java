package com.raldara.ms.ui.request;

/**
 * Reads the URL from the request when it runs, so the url must be set before the thread starts.
 */
final class FieldRequestRunnable implements Runnable {
    final MyAccountRequest request;

    FieldRequestRunnable(MyAccountRequest myAccountRequest) {
        this.request = myAccountRequest;
    }

    @Override
    public void run() {
        this.request.httpClient = new HttpService(this.request);
        this.request.httpClient.doGet(this.request.url);
    }
}
