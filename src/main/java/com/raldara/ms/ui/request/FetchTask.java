package com.raldara.ms.ui.request;

final class FetchTask implements Runnable {
    final ChgPkgServListRequest owner;
    final String url;

    FetchTask(ChgPkgServListRequest owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        new HttpService(this.owner).doGet(this.url);
    }
}
