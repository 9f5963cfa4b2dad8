/*
 * Runnable that stores a new HttpService in the owner's httpService field before issuing a GET to
 * the given URL.
 */
package com.raldara.ms.ui.request;

final class DynamicRequestTask implements Runnable {
    final DynamicService owner;
    final String url;

    DynamicRequestTask(DynamicService owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        this.owner.httpService = new HttpService(this.owner);
        this.owner.httpService.doGet(this.url);
    }
}
