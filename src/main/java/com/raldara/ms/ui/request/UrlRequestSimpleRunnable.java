package com.raldara.ms.ui.request;

/**
 * Runs a GET for DelFhmService on a worker thread; the loader is not kept, so it cannot be
 * aborted.
 */
final class UrlRequestSimpleRunnable implements Runnable {
    final DelFhmService service;
    final String url;

    UrlRequestSimpleRunnable(DelFhmService delFhmService, String url) {
        this.service = delFhmService;
        this.url = url;
    }

    @Override
    public void run() {
        new HttpService(this.service).doGet(this.url);
    }
}
