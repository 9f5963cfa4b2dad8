/*
 * Runs on the worker thread: issues a GET for the given URL through a new HttpService whose
 * callbacks go to the QueryFetionRequest, keeping no reference to that HttpService.
 */
package com.raldara.ms.ui.request;

final class QueryFetionRequestRunnable implements Runnable {
    final QueryFetionRequest request;
    final String url;

    QueryFetionRequestRunnable(QueryFetionRequest queryFetionRequest, String url) {
        this.request = queryFetionRequest;
        this.url = url;
    }

    @Override
    public void run() {
        new HttpService(this.request).doGet(this.url);
    }
}
