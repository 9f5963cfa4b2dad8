/*
 * Lets one GET run on another thread: run builds an HttpService around the stored request and
 * calls doGet with the stored URL.
 */
package com.raldara.ms.ui.request;

final class RandomRequestRunnable implements Runnable {

    RandomRequestRunnable(GetRandomRequest request, String url) {
        this.request = request;
        this.url = url;
    }

    @Override
    public void run() {
        new HttpService(request).doGet(url);
    }

    final GetRandomRequest request;
    final String url;
}
