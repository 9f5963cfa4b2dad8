package com.raldara.ms.ui.request;

final class LoadTask implements Runnable {
    final He4gService owner;
    final String url;

    LoadTask(He4gService owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        // Each run builds a new HttpService, which is not kept, so this request cannot be
        // cancelled.
        new HttpService(owner).doGet(url);
    }
}
