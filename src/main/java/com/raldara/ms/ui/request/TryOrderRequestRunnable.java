/*
 * Sends one HTTP GET for url on a new HttpService tied to the owning TryOrderService, without
 * checking a cache.
 */
package com.raldara.ms.ui.request;

final class TryOrderRequestRunnable implements Runnable {

    final TryOrderService owner;
    final String url;

    TryOrderRequestRunnable(TryOrderService owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        new HttpService(owner).doGet(url);
    }
}
