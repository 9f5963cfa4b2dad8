/*
 * Runnable that issues a GET to the given URL through a new HttpService built around the owning
 * request.
 */
package com.raldara.ms.ui.request;

final class ChgPkgServListRequestTask implements Runnable {
    final ChgPkgServListRequest owner;
    final String url;

    ChgPkgServListRequestTask(ChgPkgServListRequest owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        new HttpService(this.owner).doGet(this.url);
    }
}
