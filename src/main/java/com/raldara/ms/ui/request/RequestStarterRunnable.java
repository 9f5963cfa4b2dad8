package com.raldara.ms.ui.request;

/**
 * Keeps the HttpService on the loader before issuing the GET.
 */
final class RequestStarterRunnable implements Runnable {
    final WifiLoader loader;
    final String url;

    RequestStarterRunnable(WifiLoader loader, String url) {
        this.loader = loader;
        this.url = url;
    }

    @Override
    public void run() {
        this.loader.httpService = new HttpService(this.loader);
        this.loader.httpService.doGet(this.url);
    }
}
