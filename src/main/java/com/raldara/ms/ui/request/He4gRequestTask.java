/*
 * Runnable that performs a GET of the given URL on a new HttpService that reports its response to
 * the owning He4gService.
 */
package com.raldara.ms.ui.request;

final class He4gRequestTask implements Runnable {
    final He4gService owner;
    final String url;

    He4gRequestTask(He4gService owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        new HttpService(owner).doGet(url);
    }
}
