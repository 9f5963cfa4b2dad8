/*
 * Runs on the worker thread: issues a GET for the given URL through a new HttpService whose
 * callbacks go to the RecommendService.
 */
package com.raldara.ms.ui.request;

final class RecommendRequestRunnable implements Runnable {
    final RecommendService service;
    final String url;

    RecommendRequestRunnable(RecommendService recommendService, String url) {
        this.service = recommendService;
        this.url = url;
    }

    @Override
    public void run() {
        new HttpService(this.service).doGet(this.url);
    }
}
