/*
 * Runnable that always loads from the network. It stores a new HttpService on the owner and resets
 * usingCache to 0 before the GET starts.
 */
package com.raldara.ms.ui.request;

final class SearchBusinessLoadTask implements Runnable {
    final SearchBusinessRequest owner;
    final String url;

    SearchBusinessLoadTask(SearchBusinessRequest owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        owner.httpService = new HttpService(owner);
        owner.usingCache = 0;
        owner.httpService.doGet(url);
    }
}
