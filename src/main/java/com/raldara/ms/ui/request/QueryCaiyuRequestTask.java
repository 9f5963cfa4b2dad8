/*
 * Runnable that performs a GET of the given URL on a new HttpService that reports its response to
 * the owning QueryCaiyuService.
 */
package com.raldara.ms.ui.request;

final class QueryCaiyuRequestTask implements Runnable {
    final QueryCaiyuService owner;
    final String url;

    QueryCaiyuRequestTask(QueryCaiyuService owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        new HttpService(owner).doGet(url);
    }
}
