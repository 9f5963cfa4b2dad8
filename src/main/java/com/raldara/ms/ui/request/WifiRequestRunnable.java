/*
 * Performs a WifiLoader's HTTP GET on whatever thread runs it, and stores the HttpService on the
 * loader before the call so the loader holds the live request.
 */
package com.raldara.ms.ui.request;

final class WifiRequestRunnable implements Runnable {
    final WifiLoader loader;
    final String url;

    WifiRequestRunnable(WifiLoader loader, String url) {
        this.loader = loader;
        this.url = url;
    }

    @Override
    public void run() {
        this.loader.httpService = new HttpService(this.loader);
        this.loader.httpService.doGet(this.url);
    }
}
